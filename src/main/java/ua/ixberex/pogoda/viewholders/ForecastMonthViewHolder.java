/*
 * Holds one month forecast row's name, icon, maximum and minimum temperature views. Each is looked
 * up once at creation, so binding needs no further searches; any id the layout lacks leaves its
 * field null.
 */
package ua.ixberex.pogoda.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ua.ixberex.pogoda.R;

public class ForecastMonthViewHolder extends RecyclerView.ViewHolder {

  public TextView name;
  public ImageView icon;
  public TextView tempMax;
  public TextView tempMin;

  public ForecastMonthViewHolder(View itemView) {
    super(itemView);

    name = itemView.findViewById(R.id.forecast_month_name);
    icon = itemView.findViewById(R.id.forecast_month_icon);
    tempMax = itemView.findViewById(R.id.forecast_month_temp_max);
    tempMin = itemView.findViewById(R.id.forecast_month_temp_min);
  }
}
