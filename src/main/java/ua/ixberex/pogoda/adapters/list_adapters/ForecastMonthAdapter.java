/*
 * Lays out a month forecast as a seven-column calendar grid in a RecyclerView. Positions 0–6 are
 * weekday headers. After them come emptyCount blank cells so the first entry lands in its weekday
 * column, then one cell per entry, then blanks until the last row is full. setData stores the
 * list, loads the header names and computes emptyCount from the first entry's date, so the list
 * must hold at least one entry. getItemCount, getItemViewType and onBindViewHolder all derive the
 * layout from those three values.
 */
package ua.ixberex.pogoda.adapters.list_adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import ua.ixberex.pogoda.R;
import ua.ixberex.pogoda.model.data.forecast.WeatherEntity;
import ua.ixberex.pogoda.utils.IxberexWeatherUtils;
import ua.ixberex.pogoda.viewholders.ForecastMonthHeaderViewHolder;
import ua.ixberex.pogoda.viewholders.ForecastMonthViewHolder;

public class ForecastMonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private Context context;
    private ArrayList<WeatherEntity> forecastEntities = new ArrayList<>();
    private ArrayList<String> headerArray = new ArrayList<>();
    /**
     * Number of blank cells before the first entry: 0 when the first date is a Monday, 6 when it
     * is a Sunday.
     */
    private int emptyCount;

    public ForecastMonthAdapter(Context context){
        this.context = context;
    }

    public void setData(ArrayList<WeatherEntity> forecastEntities){
        this.forecastEntities = forecastEntities;
        // Header names and the offset are recomputed before the refresh so the rebind sees the new
        // layout.
        this.headerArray = initHeaderArray();
        emptyCount = getEmptyCount(forecastEntities.get(0).getDate());
        notifyDataSetChanged();
    }

    private ArrayList<String> initHeaderArray(){
        ArrayList<String> list = new ArrayList<>();
        for(String str : context.getResources().getStringArray(R.array.week_names)){
            list.add(str);
        }
        return list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.forecast_month_header_item, parent, false);

            return new ForecastMonthHeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.forecast_month_item, parent, false);

            return new ForecastMonthViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ForecastMonthHeaderViewHolder) {

            ForecastMonthHeaderViewHolder headerViewHolder = (ForecastMonthHeaderViewHolder) holder;
            // Header names are indexed directly by position, so week_names must hold at least
            // seven entries. Columns 5 and 6 get the weekend color.
            headerViewHolder.name.setText(headerArray.get(position));
            if(position > 4) {
                headerViewHolder.name.setTextColor(ContextCompat.getColor(context, R.color.week_end));
            } else {
                headerViewHolder.name.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            }

        } else if (holder instanceof ForecastMonthViewHolder) {

            ForecastMonthViewHolder normalViewHolder = (ForecastMonthViewHolder) holder;
            WeatherEntity forecastEntity;
            // Cells in the leading gap or after the last entry are cleared, because a recycled
            // holder may still show a previous day. Example: with emptyCount 2 and 30 entries,
            // positions 7–8 and 39–41 are blank, and position 9 shows entry 0.
            if(position < emptyCount + 7 || ((emptyCount + 7) + forecastEntities.size()) <= position){
                normalViewHolder.name.setText("");
                normalViewHolder.icon.setImageResource(0);
                normalViewHolder.name.setTextColor(ContextCompat.getColor(context, R.color.black));
                normalViewHolder.tempMax.setText("");
                normalViewHolder.tempMin.setText("");
            } else {
                forecastEntity = forecastEntities.get(position - (emptyCount + 7));
                normalViewHolder.name.setText(formatDate(forecastEntity.getDate()));

                // The column is the position mod 7. When position+1 is divisible by 7 the cell is
                // in column 6, and when position+2 is divisible it is in column 5; these are the
                // two weekend columns.
                if((position + 1)%7 == 0 || (position + 2)%7 == 0) {
                    normalViewHolder.name.setTextColor(ContextCompat.getColor(context, R.color.week_end));
                } else{
                    normalViewHolder.name.setTextColor(ContextCompat.getColor(context, R.color.black));
                }

                normalViewHolder.tempMax.setText(forecastEntity.getTemp().getMax() + "°");
                normalViewHolder.tempMin.setText(forecastEntity.getTemp().getMin() + "°");
                IxberexWeatherUtils.setWeatherIcon(context, normalViewHolder.icon, forecastEntity.getIcon());
            }
        }
    }

    @Override
    public int getItemCount() {
        // Rounds up to whole rows of seven. Example: emptyCount 2 and 30 entries give 39, which
        // becomes 42.
        int item = 7 + emptyCount + forecastEntities.size();
        return item%7 == 0 ? item : ((item/7) + 1)*7;
    }

    @Override
    public int getItemViewType(int position) {
        // The first row is always headers, whatever the data holds.
        return position < 7 ? TYPE_HEADER : TYPE_ITEM;
    }

    /**
     * Turns a year-month-day string into the day of the month without a leading zero, so a day
     * part of 05 becomes 5. If parsing fails, today's day is shown.
     */
    private String formatDate(String date){
        SimpleDateFormat inputPattern = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputPattern = new SimpleDateFormat("d");
        Date d = new Date();
        try {
            d = inputPattern.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputPattern.format(d);
    }

    /**
     * Maps Calendar.DAY_OF_WEEK (Sunday 1 through Saturday 7) to a Monday-first column. Monday 2
     * gives 0, Wednesday 4 gives 2, Sunday 1 gives 6. If the date fails to parse, day stays 0 and
     * the result is -2.
     */
    public int getEmptyCount(String date){
        SimpleDateFormat inputPattern = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c;
        int day = 0;
        try {
            c = Calendar.getInstance();
            c.setTime(inputPattern.parse(date));
            day = c.get(Calendar.DAY_OF_WEEK);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day == 1 ? day + 5 : day - 2;
    }
}
