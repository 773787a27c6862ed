/*
 * Fills a vertical container with one expandable row per day from a flat forecast list in which
 * each day takes four consecutive WeatherEntity items. A row's header reads the day's third entry.
 * Its hidden detail panel reads the second entry for sun, moon, wind, humidity and pressure, plus
 * a strip of four slots showing all four entries labelled from the day_path array. Each header's
 * click listener works across the whole container, collapsing every other row and toggling its
 * own, so a click leaves no other panel open. addWeekList clears and rebuilds every row on each
 * call.
 */
package ua.ixberex.pogoda.screens.forecast;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import ua.ixberex.pogoda.R;
import ua.ixberex.pogoda.model.data.forecast.WeatherEntity;
import ua.ixberex.pogoda.utils.AnimationUtils;
import ua.ixberex.pogoda.utils.IxberexWeatherSaver;
import ua.ixberex.pogoda.utils.IxberexWeatherUtils;
import ua.ixberex.pogoda.viewholders.ForecastHorizontalViewHolder;

public class ForecastWeekManager {

    private LinearLayout containerWeatherWeek;
    private Context context;

    public ForecastWeekManager(Context context, LinearLayout containerWeatherWeek) {
        this.context = context;
        this.containerWeatherWeek = containerWeatherWeek;
    }

    /**
     * Entries beyond a multiple of four are ignored, so 30 items give 7 rows built from items 0 to
     * 27. Clearing first keeps each row's position in the container equal to its loop index, which
     * the click listener relies on when it compares currentIndex with child positions.
     */
    public void addWeekList(ArrayList<WeatherEntity> weatherList) {
        containerWeatherWeek.removeAllViews();
        // four forecast entries per day
        int count = weatherList.size() / 4;
        for (int i = 0; i < count; i++) {
            View listItem = LayoutInflater.from(context).inflate(R.layout.weather_list_item_with_expand, null);
            final LinearLayout expandParent = listItem.findViewById(R.id.weather_expand_item_parent);
            final RelativeLayout expandChild = listItem.findViewById(R.id.weather_expand_item_child);
            final LinearLayout listDivider = listItem.findViewById(R.id.weather_list_item_divider);

            final TextView textWeekName = listItem.findViewById(R.id.forecast_week_name);
            TextView textHumidity = listItem.findViewById(R.id.forecast_week_humidity);
            ImageView imageWeatherIcon = listItem.findViewById(R.id.forecast_week_icon);
            TextView textTempMax = listItem.findViewById(R.id.forecast_week_temp_max);
            TextView textTempMin = listItem.findViewById(R.id.forecast_week_temp_min);
            final int currentIndex = i;
            // Day i uses items i*4 to i*4+3; for i = 2 that is items 8 to 11, with item 10 for the
            // header and item 9 for the details below.
            WeatherEntity weatherUI = weatherList.get(i * 4 + 2);
            // The first row gets the today string in a medium font, and the click listener never
            // resets row 0's font.
            if (i == 0) {
                textWeekName.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                textWeekName.setText(R.string.today);
            } else {
                String weekDay = IxberexWeatherUtils.formatWeekItemDate(weatherUI.getDate(), IxberexWeatherSaver.getCurrentAppLocale(context));
                textWeekName.setText(weekDay);
            }
            // The last row has no divider below it.
            if (i == weatherList.size() / 4 - 1) {
                listDivider.setVisibility(View.GONE);
            }
            textHumidity.setText(weatherUI.getPrecipitationAvg() + "%");
            IxberexWeatherUtils.setWeatherIcon(context, imageWeatherIcon, weatherUI.getIcon());
            textTempMax.setText(weatherUI.getTemp().getMax() + "\u00b0");
            textTempMin.setText(weatherUI.getTemp().getMin() + "\u00b0");

            //forecast item
            LinearLayout forecastItemHolder = expandChild.findViewById(R.id.description_items_holder);

            //description
            TextView textSunrise = expandChild.findViewById(R.id.description_item_sunrise);
            TextView textSunset = expandChild.findViewById(R.id.description_item_sunset);
            ImageView imageMoon = expandChild.findViewById(R.id.description_item_moon_icon);
            TextView textMoon = expandChild.findViewById(R.id.description_item_moon);
            ImageView imageWind = expandChild.findViewById(R.id.description_item_wind_icon);
            TextView textWind = expandChild.findViewById(R.id.description_item_wind);
            TextView textHumidityDescription = expandChild.findViewById(R.id.description_item_humidity);
            TextView textPressure = expandChild.findViewById(R.id.description_item_pressure);
            WeatherEntity weatherUIDescription = weatherList.get(i * 4 + 1);

            //dayPath
            String[] dayPath = context.getResources().getStringArray(R.array.day_path);
            // Builds four slots per day whose labels are taken by position from day_path, so that
            // array needs at least four entries.
            for (int j = 0; j < 4; j++) {
                WeatherEntity weatherUIItem = weatherList.get(i * 4 + j);
                LinearLayout forecastHorizontalLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.forecast_horizontal_item, null, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                forecastHorizontalLayout.setLayoutParams(params);
                ForecastHorizontalViewHolder holder = new ForecastHorizontalViewHolder(forecastHorizontalLayout);
                holder.textTime.setText(dayPath[j]);
                holder.textPercent.setText(weatherUIItem.getPrecipitation() + "%");
                holder.textdegree.setText(weatherUIItem.getTemp().getCurrent() + "\u00b0");
                IxberexWeatherUtils.setWeatherIcon(context, holder.icon, weatherUIItem.getIcon());
                forecastItemHolder.addView(forecastHorizontalLayout);
            }

            textSunrise.setText(context.getString(R.string.description_sunrise, weatherUIDescription.getSun().getRise()));
            textSunset.setText(context.getString(R.string.description_sunset, weatherUIDescription.getSun().getSet()));


            // An index of 8 or more is changed to 0 on the entity itself before it picks both the
            // moon_phase text and the moon_icon_ drawable name.
            if (weatherUIDescription.getMpIndex() >= 8) {
                weatherUIDescription.setMpIndex(0);
            }
            textMoon.setText(context.getResources().getStringArray(R.array.moon_phase)[weatherUIDescription.getMpIndex()]);
            int moonIconRes = context.getResources().getIdentifier("moon_icon_" + weatherUIDescription.getMpIndex(), "drawable", context.getPackageName());
            // getIdentifier returns 0 when no drawable has that name, and moon_icon_1 is shown
            // instead.
            if (moonIconRes == 0) {
                imageMoon.setImageResource(R.drawable.moon_icon_1);
            } else {
                imageMoon.setImageDrawable(ContextCompat.getDrawable(context, moonIconRes));
            }
            imageWind.setRotation(IxberexWeatherUtils.rotateWindIcon(weatherUIDescription.getWind().getDirection()));
            // The wind text is set only if a string named wind_ plus the direction exists;
            // otherwise the view keeps its layout text.
            int resId = context.getResources().getIdentifier("wind_" + weatherUIDescription.getWind().getDirection(), "string", context.getPackageName());

            if (resId != 0) {
                textWind.setText(context.getString(R.string.description_wind, context.getString(resId), weatherUIDescription.getWind().getSpeed()));
            }
            textHumidityDescription.setText(context.getString(R.string.description_humidity, weatherUIDescription.getHumidityAvg()));
            textPressure.setText(context.getString(R.string.description_pressure, weatherUIDescription.getPressureAvg()));

            // A click first collapses each other row and restores its regular font (except row 0)
            // and its divider (except the last row), then toggles this row.
            expandParent.setOnClickListener(view -> {

                listDivider.setVisibility(View.GONE);
                for (int j = 0; j < containerWeatherWeek.getChildCount(); j++) {
                    if (currentIndex != j) {
                        RelativeLayout otherChild = containerWeatherWeek.getChildAt(j).findViewById(R.id.weather_expand_item_child);
                        LinearLayout otherDivider = containerWeatherWeek.getChildAt(j).findViewById(R.id.weather_list_item_divider);
                        TextView otherTextWeek = containerWeatherWeek.getChildAt(j).findViewById(R.id.forecast_week_name);
                        AnimationUtils.collapseVertical(otherChild, AnimationUtils.DURATION_200);
                        if (j != 0) otherTextWeek.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                        if (j != containerWeatherWeek.getChildCount() - 1) otherDivider.setVisibility(View.VISIBLE);
                    }
                }
                if (expandChild.getVisibility() == View.VISIBLE) {
                    if (currentIndex != 0) {
                        textWeekName.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                    }
                    if (currentIndex != containerWeatherWeek.getChildCount() - 1) {
                        // The divider returns 200 ms later, so it reappears after the collapse has
                        // had time to run rather than showing during it.
                        new Handler().postDelayed(() -> listDivider.setVisibility(View.VISIBLE), 200);
                    }
                    AnimationUtils.collapseVertical(expandChild, AnimationUtils.DURATION_200);
                } else {
                    // Opening a row sets its name in the medium font and hides its divider.
                    textWeekName.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                    listDivider.setVisibility(View.GONE);
                    AnimationUtils.expandVertical(expandChild, AnimationUtils.DURATION_200);
                }
            });

            containerWeatherWeek.addView(listItem);
        }
    }
}
