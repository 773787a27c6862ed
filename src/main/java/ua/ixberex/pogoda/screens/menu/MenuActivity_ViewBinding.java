/*
 * Connects MenuActivity's annotated fields to its views and resources and wires five click
 * handlers. The constructor looks up each view by id under the given root, casts it to the
 * expected type and stores it on the target; for the resort, route, add-location, settings and
 * edit views it also installs a click listener that forwards to the matching target method. It
 * then fills colour and string fields from resources. unbind undoes this exactly once, clearing
 * every view field and detaching the five listeners.
 */
package ua.ixberex.pogoda.screens.menu;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.tabs.TabLayout;

import ua.ixberex.pogoda.R;

/**
 * Binds MenuActivity's views, click handlers, strings and colours. Every lookup is required, so
 * the layout must contain each id with a matching view type or binding throws.
 */
public class MenuActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null afterwards marks the binding as released.
   */
  private MenuActivity target;

  /**
   * Clickable views are kept here as well, so unbind can still detach their listeners after the
   * target's fields are nulled.
   */
  private View menuResortImgClickView;
  private View menuRouteImgClickView;
  private View menuAddLocationImgClickView;
  private View menuSettingsImgClickView;
  private View menuEditClickView;

  @UiThread
  public MenuActivity_ViewBinding(MenuActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fields are assigned in the order below; the first missing id or wrong view type throws, and
   * later fields stay unassigned.
   */
  @UiThread
  public MenuActivity_ViewBinding(final MenuActivity target, View source) {
    this.target = target;

    // Holds each clickable view between its lookup, its cast into the field and its listener
    // setup.
    View view;
    target.bottomOverlayLayout = Utils.findRequiredViewAsType(source, R.id.menu_bottom_overlay, "field 'bottomOverlayLayout'", LinearLayout.class);
    target.menuCityRecyclerView = Utils.findRequiredViewAsType(source, R.id.menu_city_recycler_view, "field 'menuCityRecyclerView'", RecyclerView.class);
    target.cityLocationLayout = Utils.findRequiredViewAsType(source, R.id.menu_city_location_layout, "field 'cityLocationLayout'", LinearLayout.class);
    target.topOverlayLayout = Utils.findRequiredViewAsType(source, R.id.menu_top_overlay, "field 'topOverlayLayout'", LinearLayout.class);
    target.menuResortTxt = Utils.findRequiredViewAsType(source, R.id.menu_resort_txt, "field 'menuResortTxt'", TextView.class);
    // Looked up as a plain View first so the same object can both be cast into the field and
    // receive the listener; the description string becomes part of the exception message if the id
    // is missing.
    view = Utils.findRequiredView(source, R.id.menu_resort_img, "field 'menuResortImg' and method 'onClickResort'");
    target.menuResortImg = Utils.castView(view, R.id.menu_resort_img, "field 'menuResortImg'", ImageView.class);
    menuResortImgClickView = view;
    // ButterKnife's debouncing listener ignores repeated clicks in quick succession, then forwards
    // to onClickResort on the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickResort();
      }
    });
    target.menuRouteTxt = Utils.findRequiredViewAsType(source, R.id.menu_route_txt, "field 'menuRouteTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.menu_route_img, "field 'menuRouteImg' and method 'onClickRoute'");
    target.menuRouteImg = Utils.castView(view, R.id.menu_route_img, "field 'menuRouteImg'", ImageView.class);
    menuRouteImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRoute();
      }
    });
    target.menuAddLocationTxt = Utils.findRequiredViewAsType(source, R.id.menu_add_location_txt, "field 'menuAddLocationTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.menu_add_location_img, "field 'menuAddLocationImg' and method 'onClickAddCity'");
    target.menuAddLocationImg = Utils.castView(view, R.id.menu_add_location_img, "field 'menuAddLocationImg'", ImageView.class);
    menuAddLocationImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddCity();
      }
    });
    target.menuSettingsTxt = Utils.findRequiredViewAsType(source, R.id.menu_settings_txt, "field 'menuSettingsTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.menu_settings_img, "field 'menuSettingsImg' and method 'onClickSettings'");
    target.menuSettingsImg = Utils.castView(view, R.id.menu_settings_img, "field 'menuSettingsImg'", ImageView.class);
    menuSettingsImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSettings();
      }
    });
    target.cityLocationName = Utils.findRequiredViewAsType(source, R.id.city_location_name, "field 'cityLocationName'", TextView.class);
    target.cityLocationTemperature = Utils.findRequiredViewAsType(source, R.id.city_location_temperature, "field 'cityLocationTemperature'", TextView.class);
    target.cityLocationWeatherIcon = Utils.findRequiredViewAsType(source, R.id.city_location_weather_icon, "field 'cityLocationWeatherIcon'", ImageView.class);
    // The edit control is a LinearLayout rather than an image, so a tap anywhere on it calls
    // onClickEdit.
    view = Utils.findRequiredView(source, R.id.menu_edit_layout, "field 'menuEdit' and method 'onClickEdit'");
    target.menuEdit = Utils.castView(view, R.id.menu_edit_layout, "field 'menuEdit'", LinearLayout.class);
    menuEditClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEdit();
      }
    });
    target.editTxt = Utils.findRequiredViewAsType(source, R.id.textViewEdit, "field 'editTxt'", TextView.class);
    // The ad view and tab layout get no click handler here, so unbind only nulls these two fields.
    target.adViewBottom = Utils.findRequiredViewAsType(source, R.id.adview_bottom, "field 'adViewBottom'", PublisherAdView.class);
    target.tabLayoutMain = Utils.findRequiredViewAsType(source, R.id.bottom_tabs_main, "field 'tabLayoutMain'", TabLayout.class);

    // Resources come from the root view's context, which with the one-argument constructor is the
    // activity itself.
    Context context = source.getContext();
    Resources res = context.getResources();
    // Colours are resolved once into ints; a later theme or configuration change does not update
    // them unless a new binding is made.
    target.iconsBlueActiveColor = ContextCompat.getColor(context, R.color.active_edit_mode_img);
    target.iconsGrayActiveColor = ContextCompat.getColor(context, R.color.menu_icons_active_color);
    target.inactiveColor = ContextCompat.getColor(context, R.color.inactive_edit_mode_img);
    // Strings are read once, in whatever locale the context has at binding time.
    target.editStr = res.getString(R.string.edit);
    target.editEndStr = res.getString(R.string.edit_end_str);
    target.screenNameStr = res.getString(R.string.menu_screen_name);
    target.doubleBackClickStr = res.getString(R.string.double_click_exit);
    target.string_set_locations = res.getString(R.string.set_locations);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuActivity target = this.target;
    // Stops a second unbind, which would otherwise reach the already nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so this binding no longer keeps the activity reachable.
    this.target = null;

    // Nulling the view fields lets the views be freed even if the activity object outlives its
    // layout; the colour and string fields are left as they are.
    target.bottomOverlayLayout = null;
    target.menuCityRecyclerView = null;
    target.cityLocationLayout = null;
    target.topOverlayLayout = null;
    target.menuResortTxt = null;
    target.menuResortImg = null;
    target.menuRouteTxt = null;
    target.menuRouteImg = null;
    target.menuAddLocationTxt = null;
    target.menuAddLocationImg = null;
    target.menuSettingsTxt = null;
    target.menuSettingsImg = null;
    target.cityLocationName = null;
    target.cityLocationTemperature = null;
    target.cityLocationWeatherIcon = null;
    target.menuEdit = null;
    target.editTxt = null;
    target.adViewBottom = null;
    target.tabLayoutMain = null;

    // Removing the listeners drops the anonymous classes that capture the target, so the views
    // stop referencing the activity.
    menuResortImgClickView.setOnClickListener(null);
    menuResortImgClickView = null;
    menuRouteImgClickView.setOnClickListener(null);
    menuRouteImgClickView = null;
    menuAddLocationImgClickView.setOnClickListener(null);
    menuAddLocationImgClickView = null;
    menuSettingsImgClickView.setOnClickListener(null);
    menuSettingsImgClickView = null;
    menuEditClickView.setOnClickListener(null);
    menuEditClickView = null;
  }
}
