/*
 * Lists popular routes, one titled row each, with the title built from the route's start and end
 * names. A tap on a row is reported to the supplied click listener by position. The list is set
 * once at construction and used as given.
 */
package ua.ixberex.pogoda.adapters.list_adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ua.ixberex.pogoda.R;
import ua.ixberex.pogoda.listeners.OnRecyclerItemClickListener;
import ua.ixberex.pogoda.model.data.popularRoute.PopularFullRoutersEntity;
import ua.ixberex.pogoda.viewholders.PopularRouteItemViewHolder;

public class PopularRouteAdapter extends RecyclerView.Adapter<PopularRouteItemViewHolder> {

    private Context context;
    private ArrayList<PopularFullRoutersEntity> popularRouteEntities;
    private OnRecyclerItemClickListener clickListener;

    public PopularRouteAdapter(Context context, ArrayList<PopularFullRoutersEntity> popularRouteEntities, OnRecyclerItemClickListener clickListener){
        this.context = context;
        this.popularRouteEntities = popularRouteEntities;
        this.clickListener = clickListener;
    }

    @Override
    public PopularRouteItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.popular_route_item, parent, false);
        return new PopularRouteItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PopularRouteItemViewHolder holder, int position) {
        PopularFullRoutersEntity entity = popularRouteEntities.get(position);

        // A missing start or end leaves an empty name in the popular_route_template_str format
        // instead of failing.
        String from = "";
        if(entity.getRouteFrom() != null){
            from = entity.getRouteFrom().getName();
        }

        String to = "";
        if(entity.getRouteTo() != null){
            to = entity.getRouteTo().getName();
        }

        String title = context.getResources().getString(R.string.popular_route_template_str, from, to);
        holder.title.setText(title);

        // The listener receives only the index into popularRouteEntities, not the entity itself.
        holder.popularRouteContainer.setOnClickListener(view -> {
            clickListener.onItemClick(position);
        });
    }

    @Override
    public int getItemCount() {
        return popularRouteEntities.size();
    }


}
