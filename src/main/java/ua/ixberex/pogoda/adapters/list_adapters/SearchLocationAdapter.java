/*
 * Shows location search results as rows of name and region, and reports taps by position to the
 * listener given at construction. setData replaces the results, setEmptyList clears them in place,
 * and getLocationItems hands the same list back to callers.
 */
package ua.ixberex.pogoda.adapters.list_adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ua.ixberex.pogoda.R;
import ua.ixberex.pogoda.listeners.OnRecyclerItemClickListener;
import ua.ixberex.pogoda.model.data.search.ItemLocation;
import ua.ixberex.pogoda.viewholders.SearchLocationAdapterViewHolder;

public class SearchLocationAdapter extends RecyclerView.Adapter<SearchLocationAdapterViewHolder> {

    private List<ItemLocation> itemLocationList = new ArrayList<>();
    private Context context;
    private OnRecyclerItemClickListener clickListener;

    public SearchLocationAdapter(Context context, OnRecyclerItemClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;

    }

    @Override
    public SearchLocationAdapterViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_location_search_item, parent, false);
        return new SearchLocationAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchLocationAdapterViewHolder holder, int position) {
        ItemLocation item = itemLocationList.get(position);
        holder.name.setText(item.getName());
        holder.region.setText(item.getRegionName());
        // The listener receives the position captured at bind time, not the item, so the caller
        // looks the item up in this same list, for example through getLocationItems.
        holder.itemView.setOnClickListener(view -> clickListener.onItemClick(position));
    }


    @Override
    public int getItemCount() {
        // Covers a null list passed to setData.
        if (itemLocationList == null)
            return 0;
        return itemLocationList.size();
    }


    public void setData(List<ItemLocation> itemLocationList) {
        this.itemLocationList = itemLocationList;
        notifyDataSetChanged();

    }

    /**
     * Clears the stored list object itself, so a list that came in through setData is emptied for
     * its owner as well.
     */
    public void setEmptyList() {
        itemLocationList.clear();
        notifyDataSetChanged();
    }

    public ArrayList<ItemLocation> getLocationItems() {
        // The cast succeeds only when the stored list is an ArrayList, as the initial one is.
        return (ArrayList<ItemLocation>)itemLocationList;
    }
}
