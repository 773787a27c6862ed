/*
 * Holds the twelve views of one route location row. They cover the time, date, distance and their
 * container, the city and region, and a weather image. They also cover the temperature, rain
 * chance, description, wind direction and a bad-weather note. ButterKnife.bind fills every
 * annotated field in the constructor through RouteLocationItemViewHolder_ViewBinding, so all
 * twelve ids must exist in the layout with these types.
 */
package ua.ixberex.pogoda.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ua.ixberex.pogoda.R;

public class RouteLocationItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.route_item_time_txt)
    public TextView timeTxt;
    @BindView(R.id.route_item_date_txt)
    public TextView dateTxt;
    @BindView(R.id.route_item_distance_txt)
    public TextView distanceTxt;
    @BindView(R.id.route_item_date_info_container)
    public RelativeLayout dateInfoContainer;

    @BindView(R.id.route_item_city_txt)
    public TextView cityTxt;
    @BindView(R.id.route_item_region_txt)
    public TextView regionTxt;

    @BindView(R.id.route_item_weather_img)
    public ImageView weatherImg;

    @BindView(R.id.route_item_temperature_txt)
    public TextView temperatureTxt;
    @BindView(R.id.route_item_rain_probability_txt)
    public TextView rainProbabilityTxt;
    @BindView(R.id.route_item_description_txt)
    public TextView descriptionTxt;
    @BindView(R.id.route_item_wind_direction)
    public TextView windDirection;
    @BindView(R.id.route_item_bad_weather_txt)
    public TextView badWeatherTxt;

    public RouteLocationItemViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }
}
