/*
 * Shows a list of resorts as rows with a name, maximum and minimum temperature and a weather icon.
 * The list arrives through setData, which swaps the backing reference and redraws every row.
 * onBindViewHolder then reads each item's resort info and current weather to fill its row, using
 * the stored context for string templates and drawable lookups.
 */
package ua.ixberex.pogoda.adapters.list_adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ua.ixberex.pogoda.R;
import ua.ixberex.pogoda.model.data.resort.ResortItem;
import ua.ixberex.pogoda.viewholders.ResortRecyclerViewAdapterViewHolder;

public class ResortRecyclerViewAdapter extends RecyclerView.Adapter<ResortRecyclerViewAdapterViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before the first setData call.
     */
    private List<ResortItem> itemResortList = new ArrayList<>();
    private Context context;

    public ResortRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ResortRecyclerViewAdapterViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final View view;

        // The switch has only a default branch, so every view type inflates the same resort_item
        // layout.
        switch (viewType) {
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.resort_item, parent, false);
                return new ResortRecyclerViewAdapterViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(ResortRecyclerViewAdapterViewHolder holder, final int position) {
        ResortItem item = itemResortList.get(position);
        holder.name.setText(item.getResortInfo().getName());
        holder.temp_max.setText(context.getString(R.string.temp_with_degrees, item.getWeather().getResortCurrentWeather().getTemp().getMax()));
        holder.temp_min.setText(context.getString(R.string.temp_with_degrees, item.getWeather().getResortCurrentWeather().getTemp().getMin()));
        // The icon name from the weather data is resolved to a drawable id by name. getIdentifier
        // yields 0 when no drawable of that name exists, and the row then falls back to the _0
        // drawable.
        int idImg = context.getResources().getIdentifier(item.getWeather().getResortCurrentWeather().getIcon(), "drawable", context.getPackageName());

        if (idImg == 0) {
            holder.icon.setImageResource(R.drawable._0);
        } else
            holder.icon.setImageDrawable(ContextCompat.getDrawable(context, idImg));

        holder.parent.setOnClickListener(view -> {
        });
    }


    @Override
    public int getItemCount() {
        return itemResortList.size();
    }

    /**
     * Keeps the caller's list itself rather than a copy, then asks RecyclerView to rebind all
     * rows.
     */
    public void setData(List<ResortItem> itemResortList) {
        this.itemResortList = itemResortList;
        notifyDataSetChanged();
    }

}
