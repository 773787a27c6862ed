package ua.ixberex.pogoda.screens.resort;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ua.ixberex.pogoda.R;
import ua.ixberex.pogoda.adapters.list_adapters.ResortMonthAdapter;
import ua.ixberex.pogoda.adapters.list_adapters.ResortRecyclerViewAdapter;
import ua.ixberex.pogoda.model.data.resort.ResortItem;
import ua.ixberex.pogoda.utils.AnimationUtils;
import ua.ixberex.pogoda.viewholders.ResortRecyclerViewAdapterViewHolder;

/**
 * Builds one expandable row per resort; a tap on a row opens its month of weather and collapses
 * every other row. The rows are made and filled by ResortRecyclerViewAdapter.
 */
public class ResortItemManager {

    private LinearLayout containerResort;
    private Context context;
    private ResortRecyclerViewAdapter resortAdapter;
    private List<ResortItem> resortItems = new ArrayList<>();

    public ResortItemManager(Context context, LinearLayout containerResort) {
        this.context = context;
        this.containerResort = containerResort;
        this.resortAdapter = new ResortRecyclerViewAdapter(context);
    }

    public void addResortList(List<ResortItem> resortItems) {
        this.resortItems = resortItems;
        showResortList(resortItems);
    }

    /**
     * Shows the resorts whose name contains the text, ignoring case, and the empty views when none
     * does. ForecastActivity's page refresh shares the fragment's filter action and carries no
     * text; it leaves the list as it is.
     */
    public void setFilter(String text, TextView emptyListTextView, ImageView emptyListImageView) {
        if (text == null) return;
        List<ResortItem> filteredItems = new ArrayList<>();
        for (ResortItem item : resortItems) {
            if (item.getResortInfo().getName().toLowerCase().contains(text.toLowerCase())) {
                filteredItems.add(item);
            }
        }
        int emptyVisibility = filteredItems.isEmpty() ? View.VISIBLE : View.GONE;
        emptyListTextView.setVisibility(emptyVisibility);
        emptyListImageView.setVisibility(emptyVisibility);
        showResortList(filteredItems);
    }

    private void showResortList(List<ResortItem> items) {
        containerResort.removeAllViews();
        resortAdapter.setData(items);
        for (int i = 0; i < items.size(); i++) {
            ResortRecyclerViewAdapterViewHolder holder = resortAdapter.onCreateViewHolder(containerResort, 0);
            resortAdapter.onBindViewHolder(holder, i);
            final RelativeLayout expandChild = holder.itemView.findViewById(R.id.resort_expand_item_child);
            final LinearLayout monthHolder = holder.itemView.findViewById(R.id.resort_month_holder);
            final ResortItem item = items.get(i);

            holder.parent.setOnClickListener(view -> {
                for (int j = 0; j < containerResort.getChildCount(); j++) {
                    View otherChild = containerResort.getChildAt(j).findViewById(R.id.resort_expand_item_child);
                    if (otherChild != expandChild && otherChild.getVisibility() == View.VISIBLE) {
                        AnimationUtils.collapseVertical(otherChild, AnimationUtils.DURATION_200);
                    }
                }
                if (expandChild.getVisibility() == View.VISIBLE) {
                    AnimationUtils.collapseVertical(expandChild, AnimationUtils.DURATION_200);
                } else {
                    // Builds the month grid in monthHolder and expands both.
                    new ResortMonthAdapter(context).setData(item.getWeather().getResortMonthWeatherList(), monthHolder, expandChild);
                }
            });

            containerResort.addView(holder.itemView);
        }
    }
}
