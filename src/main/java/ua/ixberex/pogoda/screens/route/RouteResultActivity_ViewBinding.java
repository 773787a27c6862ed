/*
 * Binds the route result screen's five views and its screen-name string onto a RouteResultActivity
 * by id lookups under a source view. unbind clears those view fields and drops the target; a
 * second call throws.
 */
package ua.ixberex.pogoda.screens.route;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.ixberex.pogoda.R;

public class RouteResultActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private RouteResultActivity target;

  @UiThread
  public RouteResultActivity_ViewBinding(RouteResultActivity target) {
    // Uses the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RouteResultActivity_ViewBinding(RouteResultActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.route_result_recycler_list, "field 'recyclerView'", RecyclerView.class);
    target.destinationTxt = Utils.findRequiredViewAsType(source, R.id.route_result_destination_txt, "field 'destinationTxt'", TextView.class);
    target.distanceInfoTxt = Utils.findRequiredViewAsType(source, R.id.route_result_distance_info_txt, "field 'distanceInfoTxt'", TextView.class);
    target.dateInfoTxt = Utils.findRequiredViewAsType(source, R.id.route_result_date_info_txt, "field 'dateInfoTxt'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // The string is read from the source view's context resources and is not cleared by unbind.
    target.screenNameStr = res.getString(R.string.route_result_screen_name);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteResultActivity target = this.target;
    // Fails instead of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.destinationTxt = null;
    target.distanceInfoTxt = null;
    target.dateInfoTxt = null;
    target.toolbar = null;
  }
}
