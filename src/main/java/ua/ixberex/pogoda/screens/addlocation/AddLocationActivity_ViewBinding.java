/*
 * Fills AddLocationActivity's four @BindView fields by finding each view by id under a root view,
 * and clears them again in unbind. The one-argument constructor uses the activity window's decor
 * view as the root.
 */
package ua.ixberex.pogoda.screens.addlocation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ua.ixberex.pogoda.R;

public class AddLocationActivity_ViewBinding implements Unbinder {
  private AddLocationActivity target;

  @UiThread
  public AddLocationActivity_ViewBinding(AddLocationActivity target) {
    // Delegates with the decor view, so every view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddLocationActivity_ViewBinding(AddLocationActivity target, View source) {
    this.target = target;

    // A view that is missing or of another type fails here. The string names the field in that
    // error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.locationRecyclerView = Utils.findRequiredViewAsType(source, R.id.add_location_recycler_view, "field 'locationRecyclerView'", RecyclerView.class);
    target.emptyListTextView = Utils.findRequiredViewAsType(source, R.id.empty_list_txt, "field 'emptyListTextView'", TextView.class);
    target.emptyListImageView = Utils.findRequiredViewAsType(source, R.id.empty_list_img, "field 'emptyListImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddLocationActivity target = this.target;
    // Unbind can run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call is caught by the check above.
    this.target = null;

    target.toolbar = null;
    target.locationRecyclerView = null;
    target.emptyListTextView = null;
    target.emptyListImageView = null;
  }
}
