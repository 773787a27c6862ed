/*
 * Connects SettingsActivity to its layout, in the form ButterKnife uses for its bindings. The
 * constructor looks up required views by id and stores them in the activity's fields. It attaches
 * a checked listener to the geo switch and debounced click listeners to five rows, each forwarding
 * to the matching activity method, and it loads two strings from resources. unbind reverses this
 * and may run only once.
 */
package ua.ixberex.pogoda.screens.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import ua.ixberex.pogoda.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a non-null value means the bindings are still live.
   */
  private SettingsActivity target;

  /**
   * These views are kept here, apart from the target's fields, so unbind can detach their
   * listeners.
   */
  private View geoSwitchView;
  private View layoutLanguageView;
  private View onePlusOneView;
  private View layoutLicenseView;
  private View layoutTsnView;
  private View layoutIxberexView;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayoutMain = Utils.findRequiredViewAsType(source, R.id.bottom_tabs_main, "field 'tabLayoutMain'", TabLayout.class);
    // Fails with a message built from this description if the id is not found in the layout.
    view = Utils.findRequiredView(source, R.id.geoSwitch, "field 'geoSwitch' and method 'onGeoCheckedChanged'");
    target.geoSwitch = Utils.castView(view, R.id.geoSwitch, "field 'geoSwitch'", SwitchCompat.class);
    // Kept so unbind can remove the listener after target.geoSwitch is nulled.
    geoSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Fires on any change of checked state, including setChecked calls made from code.
        target.onGeoCheckedChanged(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutLanguage, "method 'onClickLanguage'");
    layoutLanguageView = view;
    // The debouncing listener drops a click that comes right after another, so a quick double tap
    // does not open two dialogs or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLanguage(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_1_1, "method 'onClickOnePlusOne'");
    onePlusOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnePlusOne(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutLicense, "method 'onClickLicense'");
    layoutLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLicense(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_tsn, "method 'onClickTSN'");
    layoutTsnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTSN(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_ixberex, "method 'onClickIxberex'");
    layoutIxberexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickIxberex(p0);
      }
    });

    // Strings come from the source view's context, which already carries the locale applied in
    // onCreate.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.accessDenied = res.getString(R.string.access_denied);
    target.screenNameStr = res.getString(R.string.settings_screen_name);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // A second unbind throws, because target is set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; the two bound strings stay set.
    target.toolbar = null;
    target.tabLayoutMain = null;
    target.geoSwitch = null;

    ((CompoundButton) geoSwitchView).setOnCheckedChangeListener(null);
    // Each listener is detached before its reference is dropped, so these views no longer call
    // into the activity.
    geoSwitchView = null;
    layoutLanguageView.setOnClickListener(null);
    layoutLanguageView = null;
    onePlusOneView.setOnClickListener(null);
    onePlusOneView = null;
    layoutLicenseView.setOnClickListener(null);
    layoutLicenseView = null;
    layoutTsnView.setOnClickListener(null);
    layoutTsnView = null;
    layoutIxberexView.setOnClickListener(null);
    layoutIxberexView = null;
  }
}
