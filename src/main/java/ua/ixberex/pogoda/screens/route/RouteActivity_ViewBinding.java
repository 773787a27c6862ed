/*
 * Binds the route screen's views, drawables and strings onto a RouteActivity and connects five
 * click handlers to activity methods. The constructor looks each view up by id under a source
 * view, casts it into the matching activity field and, for clickable views, keeps the view in its
 * own field and attaches a debounced listener. Drawables and strings are read from the source
 * view's context after all views are bound. unbind undoes this in one pass: it clears every view
 * field, detaches each stored listener and drops the target, so it may be called only once.
 */
package ua.ixberex.pogoda.screens.route;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.tabs.TabLayout;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import ua.ixberex.pogoda.R;

public class RouteActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null here marks the bindings as already cleared.
   */
  private RouteActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener, including the go button,
   * which has no activity field.
   */
  private View routeFromTxtClickView;
  private View routeToTxtClickView;
  private View routeDateTxtClickView;
  private View routeTimeTxtClickView;
  private View routeGoBtnClickView;

  @UiThread
  public RouteActivity_ViewBinding(RouteActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RouteActivity_ViewBinding(final RouteActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, cast into the activity field, stored for
    // unbind, then given its listener.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayoutMain = Utils.findRequiredViewAsType(source, R.id.bottom_tabs_main, "field 'tabLayoutMain'", TabLayout.class);
    target.addInfoLayout = Utils.findRequiredViewAsType(source, R.id.route_additional_info_layout, "field 'addInfoLayout'", LinearLayout.class);
    target.addInfoActionLayout = Utils.findRequiredViewAsType(source, R.id.route_additional_info_action_layout, "field 'addInfoActionLayout'", RelativeLayout.class);
    target.addInfoImg = Utils.findRequiredViewAsType(source, R.id.route_additional_info_img, "field 'addInfoImg'", ImageView.class);
    target.routeChangeImg = Utils.findRequiredViewAsType(source, R.id.route_change_direction_img, "field 'routeChangeImg'", ImageView.class);
    target.routeChangeLayout = Utils.findRequiredViewAsType(source, R.id.route_change_direction_layout, "field 'routeChangeLayout'", RelativeLayout.class);
    // The description names both the field and the handler, and appears in the lookup error if the
    // view is missing.
    view = Utils.findRequiredView(source, R.id.route_from_txt, "field 'routeFromTxt' and method 'setRouteFromDestination'");
    target.routeFromTxt = Utils.castView(view, R.id.route_from_txt, "field 'routeFromTxt'", TextView.class);
    routeFromTxtClickView = view;
    // The debounced listener keeps a quick double tap from calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRouteFromDestination();
      }
    });
    view = Utils.findRequiredView(source, R.id.route_to_txt, "field 'routeToTxt' and method 'setRouteToDestination'");
    target.routeToTxt = Utils.castView(view, R.id.route_to_txt, "field 'routeToTxt'", TextView.class);
    routeToTxtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRouteToDestination();
      }
    });
    view = Utils.findRequiredView(source, R.id.route_date_txt, "field 'routeDateTxt' and method 'openDatePicker'");
    target.routeDateTxt = Utils.castView(view, R.id.route_date_txt, "field 'routeDateTxt'", TextView.class);
    routeDateTxtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDatePicker();
      }
    });
    view = Utils.findRequiredView(source, R.id.route_time_txt, "field 'routeTimeTxt' and method 'openTimePicker'");
    target.routeTimeTxt = Utils.castView(view, R.id.route_time_txt, "field 'routeTimeTxt'", TextView.class);
    routeTimeTxtClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTimePicker();
      }
    });
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.route_loading_layout, "field 'loadingLayout'", LinearLayout.class);
    target.routeSpeedEditTxt = Utils.findRequiredViewAsType(source, R.id.route_speed_edit_txt, "field 'routeSpeedEditTxt'", EditText.class);
    target.popularRoutesRecyclerList = Utils.findRequiredViewAsType(source, R.id.route_popular_list, "field 'popularRoutesRecyclerList'", RecyclerView.class);
    target.pinAnimation = Utils.findRequiredViewAsType(source, R.id.pin_animation_view, "field 'pinAnimation'", LottieAnimationView.class);
    target.adViewBottom = Utils.findRequiredViewAsType(source, R.id.adview_bottom, "field 'adViewBottom'", PublisherAdView.class);
    target.popularRoutesProgress = Utils.findRequiredViewAsType(source, R.id.route_popular_route_progress, "field 'popularRoutesProgress'", MaterialProgressBar.class);
    // Only a listener is bound for the go button; the activity keeps no reference to this view.
    view = Utils.findRequiredView(source, R.id.route_go_btn, "method 'makeRoute'");
    routeGoBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makeRoute();
      }
    });
    // Resources come from the source view's context, so they follow that context's configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.plusDrawable = ContextCompat.getDrawable(context, R.drawable.ic_plus_normal);
    target.minusDrawable = ContextCompat.getDrawable(context, R.drawable.ic_minus_normal2);
    target.doubleBackClickStr = res.getString(R.string.double_click_exit);
    target.screenNameStr = res.getString(R.string.route_screen_name);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteActivity target = this.target;
    // A second unbind fails here instead of clearing fields of an activity that may have been
    // bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the state reads as unbound even if a later step throws.
    this.target = null;

    target.toolbar = null;
    target.tabLayoutMain = null;
    target.addInfoLayout = null;
    target.addInfoActionLayout = null;
    target.addInfoImg = null;
    target.routeChangeImg = null;
    target.routeChangeLayout = null;
    target.routeFromTxt = null;
    target.routeToTxt = null;
    target.routeDateTxt = null;
    target.routeTimeTxt = null;
    target.loadingLayout = null;
    target.routeSpeedEditTxt = null;
    target.popularRoutesRecyclerList = null;
    target.pinAnimation = null;
    target.adViewBottom = null;
    target.popularRoutesProgress = null;

    // Removing the listeners matters because each anonymous listener captures the activity as
    // target; clearing only the fields would leave the views holding it.
    routeFromTxtClickView.setOnClickListener(null);
    routeFromTxtClickView = null;
    routeToTxtClickView.setOnClickListener(null);
    routeToTxtClickView = null;
    routeDateTxtClickView.setOnClickListener(null);
    routeDateTxtClickView = null;
    routeTimeTxtClickView.setOnClickListener(null);
    routeTimeTxtClickView = null;
    routeGoBtnClickView.setOnClickListener(null);
    routeGoBtnClickView = null;
  }
}
