/*
 * Binds LicenseActivity to its layout: it sets the toolbar field from the toolbar view and loads
 * the screen-name string into screenNameStr. unbind nulls the toolbar field and throws if called a
 * second time.
 */
package ua.ixberex.pogoda.screens.license;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.ixberex.pogoda.R;

public class LicenseActivity_ViewBinding implements Unbinder {
  private LicenseActivity target;

  @UiThread
  public LicenseActivity_ViewBinding(LicenseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LicenseActivity_ViewBinding(LicenseActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);

    Resources res = source.getContext().getResources();
    target.screenNameStr = res.getString(R.string.licence_screen_name);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the binding's own reference be cleared first while the activity's field
    // can still be reset.
    LicenseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
