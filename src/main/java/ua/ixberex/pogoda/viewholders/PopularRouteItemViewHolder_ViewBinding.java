/*
 * Binds PopularRouteItemViewHolder's two fields. The constructor finds each required view in the
 * source by id and checks its type; if a view is missing or has the wrong type, it throws with the
 * quoted field name in the message. unbind clears both fields and its own target reference, so the
 * holder no longer points at those views. A second unbind call throws.
 */
package ua.ixberex.pogoda.viewholders;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.ixberex.pogoda.R;

public class PopularRouteItemViewHolder_ViewBinding implements Unbinder {
  private PopularRouteItemViewHolder target;

  @UiThread
  public PopularRouteItemViewHolder_ViewBinding(
      PopularRouteItemViewHolder target, View source) {
    this.target = target;

    target.popularRouteContainer = Utils.findRequiredViewAsType(source, R.id.popular_route_container, "field 'popularRouteContainer'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.popular_route_title_txt, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopularRouteItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.popularRouteContainer = null;
    target.title = null;
  }
}
