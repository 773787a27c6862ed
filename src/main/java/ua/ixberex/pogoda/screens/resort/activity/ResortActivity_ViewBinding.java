/*
 * Fills ResortActivity's annotated fields from the activity_resort views and from color and string
 * resources, and clears the view fields again on unbind. The one-argument constructor searches the
 * window's decor view. Every view lookup is required, so a missing id or a wrong view type fails
 * while binding instead of surfacing later as a null field.
 */
package ua.ixberex.pogoda.screens.resort.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.tabs.TabLayout;

import ua.ixberex.pogoda.R;

public class ResortActivity_ViewBinding implements Unbinder {
  private ResortActivity target;

  @UiThread
  public ResortActivity_ViewBinding(ResortActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResortActivity_ViewBinding(ResortActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayoutTop = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayoutTop'", TabLayout.class);
    target.tabLayoutBottomMain = Utils.findRequiredViewAsType(source, R.id.bottom_tabs_main, "field 'tabLayoutBottomMain'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPagerResort, "field 'mViewPager'", ViewPager.class);
    target.adViewBottom = Utils.findRequiredViewAsType(source, R.id.adview_bottom, "field 'adViewBottom'", PublisherAdView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // Colors and strings are read once into plain fields; unbind clears only the view fields and
    // leaves these set.
    target.blueColor = ContextCompat.getColor(context, R.color.blue);
    target.blackColor = ContextCompat.getColor(context, R.color.black);
    target.doubleBackClickStr = res.getString(R.string.double_click_exit);
    target.wait = res.getString(R.string.just_wait);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResortActivity target = this.target;
    // A second unbind is rejected because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabLayoutTop = null;
    target.tabLayoutBottomMain = null;
    target.mViewPager = null;
    target.adViewBottom = null;
  }
}
