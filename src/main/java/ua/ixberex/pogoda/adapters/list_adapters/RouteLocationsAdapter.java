/*
 * Lays out the stops of a route as a chain of cards, each showing a place with its time, date,
 * weather, wind, precipitation chance and distance to the next stop. The activity and the list of
 * route entries are given once at construction. getItemViewType picks a top, middle, bottom or
 * single layout from the row's place in the list, onCreateViewHolder inflates that layout, and
 * onBindViewHolder fills it. Each optional label is set visible or hidden on every bind, because
 * recycled holders would otherwise keep the state of an earlier row.
 */
package ua.ixberex.pogoda.adapters.list_adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import ua.ixberex.pogoda.R;
import ua.ixberex.pogoda.model.data.forecast.WeatherEntity;
import ua.ixberex.pogoda.model.data.route.RouteEntity;
import ua.ixberex.pogoda.model.data.search.ItemLocation;
import ua.ixberex.pogoda.utils.IxberexWeatherUtils;
import ua.ixberex.pogoda.viewholders.RouteLocationItemViewHolder;

public class RouteLocationsAdapter extends RecyclerView.Adapter<RouteLocationItemViewHolder> {

    /**
     * Serves as the context for string templates and for resolving drawable and string resources
     * by name.
     */
    private AppCompatActivity appCompatActivity;
    /**
     * Held by reference, and the adapter itself never changes it. Changes made by its owner appear
     * only after a notify call on this adapter.
     */
    private ArrayList<RouteEntity> routeEntities;

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder. The single
     * type is checked first, so a one-stop route gets its own layout instead of the top one.
     */
    private static final int SINGLE_SIZE_ITEM_TYPE = 3;
    private static final int TOP_ITEM_TYPE = 0;
    private static final int NORMAL_ITEM_TYPE = 1;
    private static final int BOTTOM_ITEM_TYPE = 2;

    public RouteLocationsAdapter(AppCompatActivity appCompatActivity, ArrayList<RouteEntity> routeEntities) {

        this.appCompatActivity = appCompatActivity;
        this.routeEntities = routeEntities;
    }


    @Override
    public RouteLocationItemViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final View view;

        if (viewType == SINGLE_SIZE_ITEM_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_single_item, parent, false);
        } else if (viewType == TOP_ITEM_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_top_item, parent, false);
        } else if (viewType == BOTTOM_ITEM_TYPE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_bottom_item, parent, false);
        } else
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.route_normal_item, parent, false);


        return new RouteLocationItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RouteLocationItemViewHolder holder, final int position) {

        RouteEntity routeEntity = routeEntities.get(position);
        WeatherEntity weatherEntity = routeEntity.getWeatherEntity();
        ItemLocation itemLocation = routeEntity.getItemLocation();

        // A null or empty time hides the label with INVISIBLE, so the row keeps its space and the
        // other columns stay aligned.
        String time = IxberexWeatherUtils.getTimeFromServerDate(routeEntity.getTimeFromStart());
        if (time != null && !time.isEmpty()) {
            holder.timeTxt.setText(time);
            holder.timeTxt.setVisibility(View.VISIBLE);

        } else {
            holder.timeTxt.setVisibility(View.INVISIBLE);
        }

        // Shows day and month only, so 5 March becomes 05/03. A new formatter is built on every
        // bind.
        SimpleDateFormat dateSdf = new SimpleDateFormat("dd/MM", Locale.getDefault());
        String date = IxberexWeatherUtils.getDateFromServerDate(routeEntity.getTimeFromStart(), dateSdf);
        holder.dateTxt.setText(date);

        holder.cityTxt.setText(itemLocation.getName());

        // Both the temperature object and its current value must be present, or the label is
        // hidden.
        if (weatherEntity.getTemp() != null && weatherEntity.getTemp().getCurrent() != null) {
            holder.temperatureTxt.setText(appCompatActivity.getString(R.string.temp_with_degrees, weatherEntity.getTemp().getCurrent()));
            holder.temperatureTxt.setVisibility(View.VISIBLE);
        } else {
            holder.temperatureTxt.setVisibility(View.INVISIBLE);
        }

        if (weatherEntity.getDescription() != null) {
            holder.descriptionTxt.setText(weatherEntity.getDescription());
            holder.descriptionTxt.setVisibility(View.VISIBLE);

        } else {
            holder.descriptionTxt.setVisibility(View.INVISIBLE);
        }

        // The distance to the next stop is divided by 1000 and turned into text before it goes
        // into the template.
        holder.distanceTxt.setText(appCompatActivity.getString(R.string.route_distance_template_str, String.valueOf(routeEntity.getDistanceToNext() / 1000)));

        if (weatherEntity.getIcon() != null) {
            // getIdentifier returns 0 when the icon name matches no drawable, and _0 is shown
            // instead. An unmatched name therefore still shows an image, while a null icon hides
            // the view.
            int idImg = appCompatActivity.getResources().getIdentifier(weatherEntity.getIcon(), "drawable", appCompatActivity.getPackageName());
            if (idImg == 0) {
                holder.weatherImg.setImageResource(R.drawable._0);
            } else {
                holder.weatherImg.setImageDrawable(ContextCompat.getDrawable(appCompatActivity, idImg));
            }

            holder.weatherImg.setVisibility(View.VISIBLE);
        } else {
            holder.weatherImg.setVisibility(View.INVISIBLE);
        }

        if (weatherEntity.getWind() != null) {
            // The direction is turned into a string resource name made of wind_ plus the
            // direction. If no such string exists, the template gets an empty direction and shows
            // only the speed.
            int directionId = appCompatActivity.getResources()
                    .getIdentifier("wind_" + weatherEntity.getWind().getDirection(), "string", appCompatActivity.getPackageName());
            if (directionId != 0) {

                String directionStr = appCompatActivity.getString(directionId);
                holder.windDirection.setText(appCompatActivity.getString(R.string.description_wind, directionStr, weatherEntity.getWind().getSpeed()));
            } else {
                holder.windDirection.setText(appCompatActivity.getString(R.string.description_wind, "", weatherEntity.getWind().getSpeed()));

            }
            holder.windDirection.setVisibility(View.VISIBLE);

        } else {
            holder.windDirection.setVisibility(View.INVISIBLE);

        }

        if (weatherEntity.getPrecipitation() != null) {
            // The percent sign is appended after formatting, outside the template.
            String precipitationsStr =
                    appCompatActivity.getString(R.string.precipitation_template_str,
                            weatherEntity.getPrecipitation()) + "%";
            holder.rainProbabilityTxt.setText(precipitationsStr);
            holder.rainProbabilityTxt.setVisibility(View.VISIBLE);

        } else {
            holder.rainProbabilityTxt.setVisibility(View.INVISIBLE);
        }

        String regionName = routeEntity.getItemLocation().getRegionName();

        // Unlike most labels here, the region uses GONE, so a missing region removes its line from
        // the layout.
        if (regionName != null && !regionName.isEmpty()) {
            holder.regionTxt.setVisibility(View.VISIBLE);
            holder.regionTxt.setText(regionName);
        } else
            holder.regionTxt.setVisibility(View.GONE);

        // A chance of 50 or more shows the warning label, and anything below collapses it.
        if (weatherEntity.getStormChance() >= 50) {
            holder.badWeatherTxt.setVisibility(View.VISIBLE);
        } else {
            holder.badWeatherTxt.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemViewType(int position) {

        // With one item the single layout is used. With two items, position 0 is top and position
        // 1 is bottom. With three, position 1 becomes normal.
        if (getItemCount() == 1)
            return SINGLE_SIZE_ITEM_TYPE;
        else if (position == 0)
            return TOP_ITEM_TYPE;
        else if (position == (getItemCount() - 1))
            return BOTTOM_ITEM_TYPE;
        else
            return NORMAL_ITEM_TYPE;
    }

    @Override
    public int getItemCount() {
        return routeEntities.size();
    }
}
