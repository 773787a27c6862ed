package ua.ixberex.pogoda.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ua.ixberex.pogoda.R;

/**
 * Holds the views of one resort item. The layout must use these exact view types under these
 * ids.
 */
public class ResortRecyclerViewAdapterViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout parent;
    public ImageView icon;
    public TextView name;
    public TextView temp_min;
    public TextView temp_max;

    public ResortRecyclerViewAdapterViewHolder(View itemView) {
        super(itemView);

        parent = itemView.findViewById(R.id.resort_expand_item_parent);
        name = itemView.findViewById(R.id.name);
        icon = itemView.findViewById(R.id.icon);
        temp_max = itemView.findViewById(R.id.temp_max);
        temp_min = itemView.findViewById(R.id.temp_min);
    }
}
