/*
 * Holds a popular route row's title and container. ButterKnife.bind in the constructor fills both
 * annotated fields through PopularRouteItemViewHolder_ViewBinding, which throws if either view is
 * missing.
 */
package ua.ixberex.pogoda.viewholders;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ua.ixberex.pogoda.R;

public class PopularRouteItemViewHolder extends RecyclerView.ViewHolder{
    @BindView(R.id.popular_route_title_txt)
    public TextView title;
    @BindView(R.id.popular_route_container)
    public RelativeLayout popularRouteContainer;

    public PopularRouteItemViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }
}
