/*
 * Builds a month calendar of resort weather by inflating cell views straight into a vertical
 * container, with no RecyclerView. addViews appends cells one at a time through addViewToParent,
 * which groups them into horizontal rows of seven. First come seven weekday headers, then
 * emptyCount blank cells so the first day lands under its weekday, then one cell per entry, then
 * blanks to fill the last row. Last, it runs the expand animation on the header and on the grid.
 */
package ua.ixberex.pogoda.adapters.list_adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import ua.ixberex.pogoda.R;
import ua.ixberex.pogoda.model.data.resort.ResortCurrentWeather;
import ua.ixberex.pogoda.utils.AnimationUtils;

public class ResortMonthAdapter {
    private Context context;
    private ArrayList<ResortCurrentWeather> entities = new ArrayList<>();
    /**
     * The container that addViewToParent fills. setData sets it before addViews runs, and it is
     * the same object as addViews' holder argument.
     */
    private LinearLayout parent;

    public ResortMonthAdapter(Context context){
        this.context = context;
    }

    /**
     * Needs a non-empty list, because the first entry's date sets the column offset. Each call
     * clears the grid and rebuilds it.
     */
    public void setData(ArrayList<ResortCurrentWeather> entities, LinearLayout holder, RelativeLayout holderHeader){
        this.entities = entities;
        this.parent = holder;
        addViews(holder, holderHeader);
    }

    private void addViews(LinearLayout holder, RelativeLayout holderHeader){
        int emptyCount = getEmptyCount(entities.get(0).getDate());
        holder.removeAllViews();

        String[] weekdaysHeaderArray = context.getResources().getStringArray(R.array.week_names);
        //добавляем хидеры дней недели
        for(int i = 0; i < weekdaysHeaderArray.length + emptyCount; i++) {
            // The loop runs 7 + emptyCount times and needs week_names to hold seven names. Indexes
            // 0–6 become headers, with 5 and 6 in the weekend color, and every later index is
            // replaced by a blank day cell.
            View view = LayoutInflater.from(holder.getContext())
                    .inflate(R.layout.forecast_month_header_item, holder, false);

            if(i < 7) {
                TextView name = view.findViewById(R.id.text_name);
                name.setText(weekdaysHeaderArray[i]);
                if(i > 4) {
                    name.setTextColor(ContextCompat.getColor(context, R.color.week_end));
                }
            } else {
                view = LayoutInflater.from(holder.getContext())
                        .inflate(R.layout.forecast_month_item, holder, false);

                View divider = view.findViewById(R.id.divider_month);
                divider.setBackgroundColor(ContextCompat.getColor(context, R.color.divider_resort_month));
            }

            addViewToParent(view);
        }

        //добавляем прогноз погоды на месяц
        for(int i = 0; i < entities.size(); i++){

            // Entry i sits in column (emptyCount + i) mod 7, and the check below picks columns 6
            // and 5. Example: with emptyCount 2, entry 3 is in column 5 and gets the weekend
            // color.
            View view = LayoutInflater.from(holder.getContext())
                    .inflate(R.layout.forecast_month_item, holder, false);

            TextView name = view.findViewById(R.id.forecast_month_name);
            ImageView icon = view.findViewById(R.id.forecast_month_icon);
            TextView tempMax = view.findViewById(R.id.forecast_month_temp_max);
            TextView tempMin = view.findViewById(R.id.forecast_month_temp_min);

            View divider = view.findViewById(R.id.divider_month);
            divider.setBackgroundColor(ContextCompat.getColor(context, R.color.divider_resort_month));

            ResortCurrentWeather entity = entities.get(i);
            name.setText(formatDate(entity.getDate()));

            if((i + emptyCount + 1)%7 == 0 || (i + emptyCount + 2)%7 == 0) {
                name.setTextColor(ContextCompat.getColor(context, R.color.week_end));
            }
            tempMax.setText(entity.getTemp().getMax() + "°");
            tempMin.setText(entity.getTemp().getMin() + "°");

            // The icon string is looked up as a drawable name in this package. A result of 0 means
            // there is no such drawable, so the _0 drawable is used.
            int imgId = context.getResources().getIdentifier(entity.getIcon(), "drawable", context.getPackageName());

            if(imgId == 0){
                icon.setImageResource(R.drawable._0);
            } else {
                Drawable img = ContextCompat.getDrawable(context, imgId);
                icon.setImageDrawable(img);
            }

            addViewToParent(view);
        }

        //добаляем пустые
        LinearLayout lastLine = (LinearLayout) holder.getChildAt(holder.getChildCount() - 1);
        // After the days are added, the last row holds between 1 and 7 cells. rest blanks complete
        // it, and a full row gives rest 0.
        int lastViewCount = lastLine.getChildCount();
        int rest = 7 - lastViewCount;

        for(int i = 0; i < rest; i++) {
            View view = LayoutInflater.from(holder.getContext())
                    .inflate(R.layout.forecast_month_item, holder, false);

            View divider = view.findViewById(R.id.divider_month);
            divider.setBackgroundColor(ContextCompat.getColor(context, R.color.divider_resort_month));

            addViewToParent(view);
        }
        // Runs only after all rows exist: the header with duration 0 and the grid with
        // DURATION_300.
        AnimationUtils.expandVertical(holderHeader, 0);
        AnimationUtils.expandVertical(holder, AnimationUtils.DURATION_300);


    }

    /**
     * getChildAt returns null for an out-of-range index, so an empty parent starts its first row
     * here. A row that already holds seven cells starts a new one. A new LinearLayout is
     * horizontal by default, so each row lays its cells side by side.
     */
    private void addViewToParent(View view){
        if(parent.getChildAt(parent.getChildCount() - 1) == null){
            parent.addView(new LinearLayout(context));
        } else {
            if(((LinearLayout) parent.getChildAt(parent.getChildCount() - 1)).getChildCount() == 7) {
                parent.addView(new LinearLayout(context));
            }
        }
        ((LinearLayout) parent.getChildAt(parent.getChildCount() - 1)).addView(view);
    }

    /**
     * Formats days the same way as the forecast grid: a day part of 05 becomes 5, and a parse
     * failure shows today's day.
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
     * Sunday maps to 6 and Monday through Saturday map to 0–5. This gives the number of blank
     * cells before the first day in a Monday-first week.
     */
    private int getEmptyCount(String date){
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
