/*
 * Binds ForecastActivity's annotated views and strings. The one-argument constructor uses the
 * window's decor view as the root; the two-argument one finds each required view by id with a type
 * check and reads three strings from the root's resources. unbind clears the view fields and the
 * held target, leaving the strings set.
 */
package ua.ixberex.pogoda.screens.forecast.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import ua.ixberex.pogoda.R;

public class ForecastActivity_ViewBinding implements Unbinder {
  private ForecastActivity target;

  @UiThread
  public ForecastActivity_ViewBinding(ForecastActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForecastActivity_ViewBinding(ForecastActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, when the id is missing or the view has
    // another type.
    target.bottomTabLayoutMain = Utils.findRequiredViewAsType(source, R.id.bottom_tabs_main, "field 'bottomTabLayoutMain'", TabLayout.class);
    target.fragmentViewPager = Utils.findRequiredViewAsType(source, R.id.container, "field 'fragmentViewPager'", ViewPager.class);
    target.mainIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.mainIndicatorLayout, "field 'mainIndicatorLayout'", RelativeLayout.class);
    target.loadBar = Utils.findRequiredViewAsType(source, R.id.loadBar, "field 'loadBar'", RelativeLayout.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.doubleBackClickStr = res.getString(R.string.double_click_exit);
    target.string_set_locations = res.getString(R.string.set_locations);
    target.screenNameStr = res.getString(R.string.forecast_screen_name);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForecastActivity target = this.target;
    // A second unbind finds the target already cleared and throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomTabLayoutMain = null;
    target.fragmentViewPager = null;
    target.mainIndicatorLayout = null;
    target.loadBar = null;
  }
}
