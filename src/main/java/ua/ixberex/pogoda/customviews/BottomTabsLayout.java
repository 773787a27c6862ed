/*
 * Builds four icon tabs on a TabLayout and turns each tab selection into a move between the
 * forecast, route, resort and menu screens. init adds the tabs and selects the starting one before
 * attaching the listener, so that first selection starts nothing. Later selections go through
 * changeActivity, which starts or finishes activities and picks a slide transition. selectTab sets
 * a flag so that the next changeActivity call only clears it, which lets code move the highlight
 * without navigating. The restart flag and the saver's alive state decide whether the forecast
 * screen is started as a fresh task or reached by finishing the current screen.
 */
package ua.ixberex.pogoda.customviews;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.tabs.TabLayout;

import ua.ixberex.pogoda.R;
import ua.ixberex.pogoda.base.baseActivities.IxberexWeatherBaseActivity;
import ua.ixberex.pogoda.screens.forecast.activity.ForecastActivity;
import ua.ixberex.pogoda.screens.menu.MenuActivity;
import ua.ixberex.pogoda.screens.resort.activity.ResortActivity;
import ua.ixberex.pogoda.screens.route.RouteActivity;
import ua.ixberex.pogoda.screens.settings.SettingsActivity;
import ua.ixberex.pogoda.utils.IxberexWeatherSaver;

/**
 * Class creates a bottom bar layout with four tabs. On click changes an activity.
 */
public class BottomTabsLayout {

    /**
     * Set by selectTab and cleared by the next changeActivity call, which skips navigation while
     * it is set.
     */
    private boolean isTabSelectedManually;
    private IxberexWeatherBaseActivity activity;
    private TabLayout tabLayout;
    private int position;
    /**
     * Index of the most recently selected tab, compared with the activity's bottom menu position
     * to choose the transition direction.
     */
    private int selectedNewPosition;
    /**
     * When true, the next forecast navigation clears the task and starts ForecastActivity afresh,
     * then resets this to false.
     */
    private boolean isNeedRestartForecastActivity = false;

    public BottomTabsLayout(TabLayout tabLayout, int position, IxberexWeatherBaseActivity activity) {
        this.activity = activity;
        this.position = position;
        this.tabLayout = tabLayout;
        init();
    }

    private void init() {
        Drawable forecastDrawable = ContextCompat.getDrawable(activity, R.drawable.tab_forecast_icon_selector);
        Drawable routeDrawable = ContextCompat.getDrawable(activity, R.drawable.tab_route_icon_selector);
        Drawable resortDrawable = ContextCompat.getDrawable(activity, R.drawable.tab_resort_icon_selector);
        Drawable menuDrawable = ContextCompat.getDrawable(activity, R.drawable.tab_menu_icon_selector);
        LayoutInflater inflater = LayoutInflater.from(activity);
        Drawable[] drawables = {forecastDrawable, routeDrawable, resortDrawable, menuDrawable};
        // Tab i gets drawables[i], so the tab order is forecast 0, route 1, resort 2, menu 3,
        // which matches the switch in onTabSelected.
        for (int i = 0; i < 4; i++) {
            View v = inflater.inflate(R.layout.custom_view_bottom_tab, null);
            ((ImageView) v.findViewById(R.id.tab_image)).setImageDrawable(drawables[i]);
            tabLayout.addTab(tabLayout.newTab().setCustomView(v));
        }

        // Runs before the listener is attached, so marking the current screen's tab does not start
        // an activity.
        tabLayout.getTabAt(position).select();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedNewPosition = tab.getPosition();
                switch (tab.getPosition()) {
                    case 0:
                        changeActivity(ForecastActivity.class);
                        break;
                    case 1:
                        changeActivity(RouteActivity.class);
                        break;
                    case 2:
                        changeActivity(ResortActivity.class);
                        break;
                    case 3:
                        changeActivity(MenuActivity.class);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public void selectTab(int index) {
        // An out-of-range index changes nothing, not even the flag.
        if (tabLayout != null && tabLayout.getTabAt(index) != null) {
            isTabSelectedManually = true;
            tabLayout.getTabAt(index).select();
        }
    }

    public void setNeedRestartForecastActivity(boolean isNeedRestartForecastActivity) {
        this.isNeedRestartForecastActivity = isNeedRestartForecastActivity;
    }

    public void selectForecastWithPage(int page) {
        // Either way the page travels under the FORECAST_PAGE_KEY extra: in the start intent for a
        // fresh ForecastActivity, or in a local broadcast to FORECAST_PAGE_KEY_RECEIVER for a live
        // one.
        if (isNeedRestartForecastActivity || !IxberexWeatherSaver.getIsForecastAlive()) {
            Intent intent = new Intent(activity, ForecastActivity.class);
            intent.putExtra("FORECAST_PAGE_KEY", page);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            isNeedRestartForecastActivity = false;
        } else {
            Intent intent = new Intent(ForecastActivity.FORECAST_PAGE_KEY_RECEIVER);
            intent.putExtra("FORECAST_PAGE_KEY", page);
            // Takes the forecast branch of changeActivity, unless the manual flag is set; the page
            // broadcast is sent only after that.
            changeActivity(ForecastActivity.class);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
    }

    private void changeActivity(Class<?> cls) {
        if (!isTabSelectedManually) {
            Intent intent = new Intent(activity, cls);
            if (activity instanceof ForecastActivity) {
                // From the forecast screen, the target is started on top and the forecast is not
                // finished. After 500 ms, tab 0 is selected through selectTab, so the forecast's
                // own bar shows its tab again without triggering another navigation.
                new Handler().postDelayed(() -> selectTab(0), 500);
                activity.startActivity(intent);
            } else if (cls.getSimpleName().equals(ForecastActivity.class.getSimpleName())) {
                if (activity.getClass().getSimpleName().equals(MenuActivity.class.getSimpleName())
                        && !((MenuActivity) activity).isHasCities()) {
                    // From MenuActivity with no cities the forecast is not opened, and the menu
                    // tab is selected again without opening anything.
                    selectTab(3);
                    return;
                }

                // Sent before the restart-or-finish choice, so it goes out in both of the cases
                // below.
                LocalBroadcastManager.getInstance(activity)
                        .sendBroadcast(new Intent(ForecastActivity.SELECT_FORECAST_KEY_RECEIVER));

                // A fresh task is started when a restart was requested, when the saver reports no
                // live forecast, or when coming from SettingsActivity; otherwise the current
                // screen is only finished.
                if (isNeedRestartForecastActivity || !IxberexWeatherSaver.getIsForecastAlive()
                        || activity.getClass().getSimpleName().equals(SettingsActivity.class.getSimpleName())) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    isNeedRestartForecastActivity = false;
                } else {
                    activity.finish();
                }
            } else {
                // Other targets replace the current screen: the new screen starts and the current
                // one finishes.
                activity.startActivity(intent);
                activity.finish();
            }

            // Example: moving to tab 0 from a screen whose bottom menu position is 2 gives 0 < 2,
            // so the add animations play. Moving to tab 3 from position 2 uses the backstack pair,
            // and so does an equal position.
            if (selectedNewPosition < activity.getBottomMenuPosition()) {
                activity.overridePendingTransition(R.anim.anim_add_appear_fragment, R.anim.anim_add_disappear_fragment);
            } else {
                activity.overridePendingTransition(R.anim.anim_backstack_appear_fragment,
                        R.anim.anim_backstack_disappear_fragment);
            }
        } else {
            isTabSelectedManually = false;
        }
    }
}
