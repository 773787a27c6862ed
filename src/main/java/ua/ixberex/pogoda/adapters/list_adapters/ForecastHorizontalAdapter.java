/*
 * Binds a list of forecast entries to horizontal cells, one cell per entry, each showing a time, a
 * precipitation percentage, the current temperature and a weather icon. The caller passes a list
 * to setData, which keeps that same list object and refreshes the whole view. RecyclerView then
 * calls onCreateViewHolder to inflate cells and onBindViewHolder to fill each one by position.
 */
package ua.ixberex.pogoda.adapters.list_adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import ua.ixberex.pogoda.R;
import ua.ixberex.pogoda.model.data.forecast.WeatherEntity;
import ua.ixberex.pogoda.utils.IxberexWeatherSaver;
import ua.ixberex.pogoda.utils.IxberexWeatherUtils;
import ua.ixberex.pogoda.viewholders.ForecastHorizontalViewHolder;

public class ForecastHorizontalAdapter extends RecyclerView.Adapter<ForecastHorizontalViewHolder> {
    /**
     * Starts empty so getItemCount returns 0 before the first setData call.
     */
    private ArrayList<WeatherEntity> forecastEntities = new ArrayList<>();
    private Context context;

    public ForecastHorizontalAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<WeatherEntity> forecastEntities) {
        // The list is stored by reference, so later changes made by the caller show here after the
        // next refresh.
        this.forecastEntities = forecastEntities;
        notifyDataSetChanged();
    }

    @Override
    public ForecastHorizontalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.forecast_horizontal_item, parent, false);
        return new ForecastHorizontalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ForecastHorizontalViewHolder holder, int position) {
        WeatherEntity forecastEntity = forecastEntities.get(position);
        // Both formats use the app's stored locale. The first parses entry dates written as
        // year-month-day, a literal T, then hours:minutes. The second prints only hours:minutes.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", new Locale(IxberexWeatherSaver.getCurrentAppLocale(context)));
        DateFormat dateFormatReverse = new SimpleDateFormat("HH:mm", new Locale(IxberexWeatherSaver.getCurrentAppLocale(context)));
        // Fallback value: if parsing below fails, this current time is what the cell shows.
        Date date = new Date();

        // The first cell gets the right_now label instead of a time. The typeface is set in both
        // branches because a recycled holder may still carry the other branch's typeface.
        if (position == 0) {
            holder.textTime.setTypeface(Typeface.create("sans-serif-regular", Typeface.NORMAL));
            holder.textTime.setText(R.string.right_now);
        } else {
            holder.textTime.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

            try {
                date = dateFormat.parse(forecastEntity.getDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            holder.textTime.setText(dateFormatReverse.format(date));
        }

        // Visibility is forced on every bind, so a reused cell always shows its percentage.
        holder.textPercent.setText(forecastEntity.getPrecipitation() + "%");
        holder.textPercent.setVisibility(View.VISIBLE);
        // The entry's current temperature is passed into the temp_with_degrees format string.
        holder.textdegree.setText(context.getString(R.string.temp_with_degrees, forecastEntity.getTemp().getCurrent()));
        IxberexWeatherUtils.setWeatherIcon(context, holder.icon, forecastEntity.getIcon());
    }

    @Override
    public int getItemCount() {
        return forecastEntities.size();
    }
}
