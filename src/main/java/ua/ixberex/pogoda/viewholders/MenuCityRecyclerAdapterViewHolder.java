/*
 * Holds one city menu row's two images plus its name and temperature views, each found once by id
 * at creation. The layout must use these types for these ids, and a missing id leaves its field
 * null.
 */
package ua.ixberex.pogoda.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ua.ixberex.pogoda.R;

public class MenuCityRecyclerAdapterViewHolder extends RecyclerView.ViewHolder {

  public ImageView icon;
  public ImageView weatherIcon;
  public TextView name;
  public TextView temperature;

  public MenuCityRecyclerAdapterViewHolder(View itemView) {
    super(itemView);

    icon = itemView.findViewById(R.id.icon);
    weatherIcon = itemView.findViewById(R.id.weatherIcon);
    name = itemView.findViewById(R.id.name);
    temperature = itemView.findViewById(R.id.temperature);
  }
}
