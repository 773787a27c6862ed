/*
 * Connects IntroductionActivity to its inflated layout. The constructor finds both buttons, gives
 * each a debouncing click listener that calls enableGeo or addLocation, and writes the
 * access-denied string into the activity's field. unbind detaches the listeners and drops the
 * references, and throws if called a second time.
 */
package ua.ixberex.pogoda.screens.introandsplash;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ua.ixberex.pogoda.R;

public class IntroductionActivity_ViewBinding implements Unbinder {
  private IntroductionActivity target;

  private View enableGeoView;
  private View chooseCityView;

  @UiThread
  public IntroductionActivity_ViewBinding(IntroductionActivity target) {
    // Uses the window's decor view as the root, so it only works after the layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroductionActivity_ViewBinding(final IntroductionActivity target, View source) {
    this.target = target;

    // Throws if the id is missing; the description string names the bound method in that error.
    enableGeoView = Utils.findRequiredView(source, R.id.button_enable_geo, "method 'enableGeo'");
    // The debouncing listener filters out rapid repeat taps, so a double tap does not start two
    // requests or activities.
    enableGeoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enableGeo();
      }
    });
    chooseCityView = Utils.findRequiredView(source, R.id.button_choose_city, "method 'addLocation'");
    chooseCityView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addLocation(p0);
      }
    });
    Resources res = source.getContext().getResources();
    target.accessDenied = res.getString(R.string.access_denied);
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops the buttons from holding the anonymous listeners, which keep a
    // reference to the activity.
    enableGeoView.setOnClickListener(null);
    enableGeoView = null;
    chooseCityView.setOnClickListener(null);
    chooseCityView = null;
  }
}
