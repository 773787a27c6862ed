package ua.ixberex.pogoda.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ua.ixberex.pogoda.R;

/**
 * Holds one horizontal forecast item's views, looked up once at creation. The layout must contain
 * all five ids with these types, or the assignments fail.
 */
public class ForecastHorizontalViewHolder extends RecyclerView.ViewHolder {

  public TextView textTime;
  public TextView textdegree;
  public TextView textPercent;
  public ImageView icon;
  public LinearLayout container;

  public ForecastHorizontalViewHolder(View itemView) {
    super(itemView);

    container = itemView.findViewById(R.id.forecast_horiz_item_container);
    textTime = itemView.findViewById(R.id.forecast_horiz_item_time);
    textPercent = itemView.findViewById(R.id.forecast_horiz_item_percent);
    icon = itemView.findViewById(R.id.forecast_horiz_item_icon);
    textdegree = itemView.findViewById(R.id.forecast_horiz_item_degrees);
  }
}
