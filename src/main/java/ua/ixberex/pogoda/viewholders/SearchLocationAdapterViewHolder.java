package ua.ixberex.pogoda.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ua.ixberex.pogoda.R;

/**
 * Holds the name and region views of one search result row.
 */
public class SearchLocationAdapterViewHolder extends RecyclerView.ViewHolder {

    public TextView name;
    public TextView region;

    public SearchLocationAdapterViewHolder(View itemView) {
        super(itemView);

        name = itemView.findViewById(R.id.name);
        region = itemView.findViewById(R.id.region);
    }
}
