/*
 * Connects the forecast fragment's annotated fields to its layout. The constructor looks up each
 * view by id and expected type and writes it into the fragment, then reads the black color, the
 * status and toolbar height and one string from the resources. Utils.findRequiredViewAsType fails
 * with an exception naming the field when a view is missing or has a different type, so the layout
 * must contain every id listed here. unbind clears the view fields and the stored target so that
 * the views are no longer referenced; the resource values stay, and a second call throws.
 */
package ua.ixberex.pogoda.screens.forecast.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.tabs.TabLayout;

import ua.ixberex.pogoda.R;
import ua.ixberex.pogoda.customviews.TextViewWithoutPaddings;

/**
 * Implements ButterKnife's Unbinder; one instance covers one bind of one fragment to one view
 * tree.
 */
public class ForecastFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value marks the bindings as cleared.
     */
    private ForecastFragment target;

    /**
     * Must run on the UI thread, as the annotation marks; views are searched under source, the
     * inflated root that was passed to ButterKnife.bind.
     */
    @UiThread
    public ForecastFragment_ViewBinding(ForecastFragment target, View source) {
        this.target = target;

        target.mainImageView = Utils.findRequiredViewAsType(source, R.id.forecast_main_image, "field 'mainImageView'", ImageView.class);
        target.horizontalRecyclerView = Utils.findRequiredViewAsType(source, R.id.forecast_recycler_horizontal, "field 'horizontalRecyclerView'", RecyclerView.class);
        target.forecastContainer = Utils.findRequiredViewAsType(source, R.id.people_forecast_container, "field 'forecastContainer'", LinearLayout.class);
        target.peopleForecastBottomShadow = Utils.findRequiredViewAsType(source, R.id.people_forecast_bottom_shadow, "field 'peopleForecastBottomShadow'", LinearLayout.class);
        target.peopleForecastTopShadow = Utils.findRequiredViewAsType(source, R.id.people_forecast_top_shadow, "field 'peopleForecastTopShadow'", LinearLayout.class);
        target.cityNameTextView = Utils.findRequiredViewAsType(source, R.id.forecast_city_name, "field 'cityNameTextView'", TextView.class);
        target.currentTempTextView = Utils.findRequiredViewAsType(source, R.id.forecast_current_temp, "field 'currentTempTextView'", TextViewWithoutPaddings.class);
        target.currentTempMaxTextView = Utils.findRequiredViewAsType(source, R.id.forecast_current_temp_max, "field 'currentTempMaxTextView'", TextView.class);
        target.currentTempMinTextView = Utils.findRequiredViewAsType(source, R.id.forecast_current_temp_min, "field 'currentTempMinTextView'", TextView.class);
        target.currentTempDescTextView = Utils.findRequiredViewAsType(source, R.id.forecast_current_temp_desc, "field 'currentTempDescTextView'", TextView.class);
        target.peopleForecastTextView = Utils.findRequiredViewAsType(source, R.id.people_forecast_text, "field 'peopleForecastTextView'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.layout_tab_week_or_month, "field 'tabLayout'", TabLayout.class);
        target.monthRecyclerView = Utils.findRequiredViewAsType(source, R.id.forecast_recycler_month, "field 'monthRecyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mainNestedScrollView = Utils.findRequiredViewAsType(source, R.id.mainNestedScrollView, "field 'mainNestedScrollView'", NestedScrollView.class);
        // bar_layout_background is declared as a plain View, so the untyped lookup is used and no
        // type check is made.
        target.bar_layout_background = Utils.findRequiredView(source, R.id.bar_layout_background, "field 'bar_layout_background'");
        target.barLayout = Utils.findRequiredViewAsType(source, R.id.bar_layout, "field 'barLayout'", RelativeLayout.class);
        target.animationLayout = Utils.findRequiredViewAsType(source, R.id.animation_layout, "field 'animationLayout'", RelativeLayout.class);
        target.containerWeatherWeek = Utils.findRequiredViewAsType(source, R.id.forecast_container_week, "field 'containerWeatherWeek'", LinearLayout.class);
        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.forecast_content_container, "field 'contentContainer'", RelativeLayout.class);
        target.weatherInfoContainer = Utils.findRequiredViewAsType(source, R.id.forecast_weather_info_container, "field 'weatherInfoContainer'", FrameLayout.class);
        target.adViewCenter = Utils.findRequiredViewAsType(source, R.id.adview_center, "field 'adViewCenter'", PublisherAdView.class);
        target.adViewBottom = Utils.findRequiredViewAsType(source, R.id.adview_bottom, "field 'adViewBottom'", PublisherAdView.class);

        // Resources are read through the source view's context, so they follow that context's
        // configuration.
        Context context = source.getContext();
        Resources resources = context.getResources();
        // ContextCompat.getColor returns the resolved ARGB value and works across API levels.
        target.black = ContextCompat.getColor(context, R.color.black);
        // getDimension returns the dimension in pixels as a float, already scaled for the display.
        target.statusAndToolbarHeight = resources.getDimension(R.dimen.status_and_toolbar_height);
        target.dontUpdate = resources.getString(R.string.dont_updapte);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied and the field cleared before the views are nulled, so a second
        // unbind finds null and throws instead of running twice.
        ForecastFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view fields are cleared; black, statusAndToolbarHeight and dontUpdate keep
        // their values.
        target.mainImageView = null;
        target.horizontalRecyclerView = null;
        target.forecastContainer = null;
        target.peopleForecastBottomShadow = null;
        target.peopleForecastTopShadow = null;
        target.cityNameTextView = null;
        target.currentTempTextView = null;
        target.currentTempMaxTextView = null;
        target.currentTempMinTextView = null;
        target.currentTempDescTextView = null;
        target.peopleForecastTextView = null;
        target.tabLayout = null;
        target.monthRecyclerView = null;
        target.swipeRefreshLayout = null;
        target.mainNestedScrollView = null;
        target.bar_layout_background = null;
        target.barLayout = null;
        target.animationLayout = null;
        target.containerWeatherWeek = null;
        target.contentContainer = null;
        target.weatherInfoContainer = null;
        target.adViewCenter = null;
        target.adViewBottom = null;
    }
}
