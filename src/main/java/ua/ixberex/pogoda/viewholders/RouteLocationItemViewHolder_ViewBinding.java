/*
 * Connects RouteLocationItemViewHolder's twelve view fields to one inflated row. The constructor
 * stores the holder as its target and assigns every field from the source view. unbind may run
 * only once; it nulls all the fields again so the holder stops referencing the row's views.
 */
package ua.ixberex.pogoda.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.ixberex.pogoda.R;

public class RouteLocationItemViewHolder_ViewBinding implements Unbinder {
  private RouteLocationItemViewHolder target;

  @UiThread
  public RouteLocationItemViewHolder_ViewBinding(
      RouteLocationItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is absent or its
    // view is not of the given class; fields assigned before a failing lookup stay set.
    target.timeTxt = Utils.findRequiredViewAsType(source, R.id.route_item_time_txt, "field 'timeTxt'", TextView.class);
    target.dateTxt = Utils.findRequiredViewAsType(source, R.id.route_item_date_txt, "field 'dateTxt'", TextView.class);
    target.distanceTxt = Utils.findRequiredViewAsType(source, R.id.route_item_distance_txt, "field 'distanceTxt'", TextView.class);
    target.dateInfoContainer = Utils.findRequiredViewAsType(source, R.id.route_item_date_info_container, "field 'dateInfoContainer'", RelativeLayout.class);
    target.cityTxt = Utils.findRequiredViewAsType(source, R.id.route_item_city_txt, "field 'cityTxt'", TextView.class);
    target.regionTxt = Utils.findRequiredViewAsType(source, R.id.route_item_region_txt, "field 'regionTxt'", TextView.class);
    target.weatherImg = Utils.findRequiredViewAsType(source, R.id.route_item_weather_img, "field 'weatherImg'", ImageView.class);
    target.temperatureTxt = Utils.findRequiredViewAsType(source, R.id.route_item_temperature_txt, "field 'temperatureTxt'", TextView.class);
    target.rainProbabilityTxt = Utils.findRequiredViewAsType(source, R.id.route_item_rain_probability_txt, "field 'rainProbabilityTxt'", TextView.class);
    target.descriptionTxt = Utils.findRequiredViewAsType(source, R.id.route_item_description_txt, "field 'descriptionTxt'", TextView.class);
    target.windDirection = Utils.findRequiredViewAsType(source, R.id.route_item_wind_direction, "field 'windDirection'", TextView.class);
    target.badWeatherTxt = Utils.findRequiredViewAsType(source, R.id.route_item_bad_weather_txt, "field 'badWeatherTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteLocationItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind call throw instead of nulling the fields
    // again.
    this.target = null;

    target.timeTxt = null;
    target.dateTxt = null;
    target.distanceTxt = null;
    target.dateInfoContainer = null;
    target.cityTxt = null;
    target.regionTxt = null;
    target.weatherImg = null;
    target.temperatureTxt = null;
    target.rainProbabilityTxt = null;
    target.descriptionTxt = null;
    target.windDirection = null;
    target.badWeatherTxt = null;
  }
}
