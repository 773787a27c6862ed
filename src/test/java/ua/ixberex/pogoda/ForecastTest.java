/*
 * Runs the forecast screen under Robolectric with the choreographer paused, so the endless weather
 * animations move only when frames() advances the clock. until() advances a frame before each
 * check while idleUntil waits for requests on their own threads. page() finds a pager page by the
 * fragment tag that FragmentPagerAdapter gives it, and start() builds the screen and waits until
 * the pager has the expected number of pages, each showing its city name. The tests cover the
 * splash path, the user's position coming first, refresh and the saved forecast, a page chosen
 * before data arrives, and the case with no cities. Every forecast screen a test starts is
 * destroyed at its end.
 */
package ua.ixberex.pogoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import ua.ixberex.pogoda.base.baseActivities.IxberexWeatherBaseActivity;
import ua.ixberex.pogoda.customviews.BottomTabsLayout;
import ua.ixberex.pogoda.model.data.forecast.LocationInfoEntity;
import ua.ixberex.pogoda.model.data.forecast.WeatherEntity;
import ua.ixberex.pogoda.model.savers.LastForecastSaver;
import ua.ixberex.pogoda.model.savers.LocationIdsSaver;
import ua.ixberex.pogoda.screens.forecast.activity.ForecastActivity;
import ua.ixberex.pogoda.screens.forecast.fragments.ForecastFragment;
import ua.ixberex.pogoda.screens.introandsplash.SplashActivity;
import ua.ixberex.pogoda.screens.menu.MenuActivity;
import ua.ixberex.pogoda.utils.IxberexWeatherSaver;

public class ForecastTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationIdsSaver ids = new LocationIdsSaver(app);

    /** Frames only as the clock moves: the weather animations never end, and would keep idle() busy. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Moves the clock in 16 ms steps, so the time rounds up to whole steps: frames(600) takes 38
     * steps, 608 ms in all, and frames(16) takes one.
     */
    static void frames(int millis) {
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Advancing one frame before each check lets posted delays and animations move on while the
     * condition is polled.
     */
    static void until(BooleanSupplier condition) {
        idleUntil(() -> {
            frames(16);
            return condition.getAsBoolean();
        });
    }

    static ForecastFragment page(ForecastActivity activity, int position) {
        // The tag is "android:switcher:" plus the pager id and position; the result is null until
        // that page has been created.
        return (ForecastFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":" + position);
    }

    static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /** Every page has its city, so no page still waits for its data. */
    static boolean shown(ForecastActivity activity, int pages) {
        for (int i = 0; i < pages; i++) {
            // A missing page or an empty city name means that page still waits for its data.
            if (page(activity, i) == null || text(page(activity, i), R.id.forecast_city_name).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private ActivityController<ForecastActivity> start(Intent intent, int pages) {
        ActivityController<ForecastActivity> controller = Robolectric.buildActivity(ForecastActivity.class, intent).setup();
        ViewPager pager = controller.get().findViewById(R.id.container);
        // Both the adapter's page count and the shown city names must match, since the adapter can
        // exist before the data does.
        until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == pages && shown(controller.get(), pages));
        // The dot tabs must match the page count, one dot per page.
        assertEquals(pages, ((TabLayout) controller.get().findViewById(R.id.tabDots)).getTabCount());
        return controller;
    }

    @Test
    public void splashOpensTheForecastOfTheSavedCities() {
        // With geolocation off, only the saved cities become pages.
        IxberexWeatherSaver.saveIsGeoEnabled(false);
        ids.addId(2, "Lviv");
        ids.addId(3, "Odesa");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Gives the splash about one second of clock to start its next screen.
        frames(1000);
        ActivityController<ForecastActivity> controller = start(shadowOf(splash).getNextStartedActivity(), 2);
        Fragment page = page(controller.get(), 0);
        LinearLayout week = page.getView().findViewById(R.id.forecast_container_week);
        until(() -> week.getChildCount() > 0);
        // Lets the animations started for the new rows run on.
        frames(600);

        // Expected values come from the saved forecast, so they match whatever the server sent;
        // its first location is Lviv, the first saved city.
        WeatherEntity now = new LastForecastSaver(app).getResponseWeatherEntity().getLocations().get(0)
                .getWeatherTopLvlEntity().getCurrentWeather();
        assertEquals("Lviv", text(page, R.id.forecast_city_name));
        assertEquals("Odesa", text(page(controller.get(), 1), R.id.forecast_city_name));
        // The current temperature has no degree sign, while max and min get one appended.
        assertEquals(now.getTemp().getCurrent(), text(page, R.id.forecast_current_temp));
        assertEquals(now.getTemp().getMax() + "°", text(page, R.id.forecast_current_temp_max));
        assertEquals(now.getTemp().getMin() + "°", text(page, R.id.forecast_current_temp_min));
        assertEquals(now.getDescription(), text(page, R.id.forecast_current_temp_desc));
        assertTrue(text(page, R.id.people_forecast_text).length() > 0);
        // The hourly list has 24 items.
        assertEquals(24, ((RecyclerView) page.getView().findViewById(R.id.forecast_recycler_horizontal)).getAdapter().getItemCount());
        // The animation layout holds as many layers as AnimationOperatorTest.layers gives for the
        // current weather's animation id.
        assertEquals(AnimationOperatorTest.layers(now.getAnimationId()),
                ((ViewGroup) page.getView().findViewById(R.id.animation_layout)).getChildCount());

        // Seven days; a tapped day opens, and tapping another closes it.
        assertEquals(7, week.getChildCount());
        week.getChildAt(1).findViewById(R.id.weather_expand_item_parent).performClick();
        frames(300);
        week.getChildAt(2).findViewById(R.id.weather_expand_item_parent).performClick();
        frames(300);
        // Opening day 2 closed day 1, so at most one day is open at a time.
        assertEquals(View.GONE, week.getChildAt(1).findViewById(R.id.weather_expand_item_child).getVisibility());
        assertEquals(View.VISIBLE, week.getChildAt(2).findViewById(R.id.weather_expand_item_child).getVisibility());

        ((TabLayout) page.getView().findViewById(R.id.layout_tab_week_or_month)).getTabAt(1).select();
        RecyclerView month = page.getView().findViewById(R.id.forecast_recycler_month);
        assertEquals(View.VISIBLE, month.getVisibility());
        assertEquals(View.GONE, week.getVisibility());
        // The month tab shows at least 37 items, 7 plus 30.
        assertTrue(month.getAdapter().getItemCount() >= 7 + 30);
        controller.pause().stop().destroy();
    }

    @Test
    public void positionComesFirstAndTheTabsChooseThePage() {
        // Both location permissions, the geolocation flag and an enabled network provider with a
        // last known position are needed for the position to be used.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        IxberexWeatherSaver.saveIsGeoEnabled(true);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location odesa = new Location(LocationManager.NETWORK_PROVIDER);
        odesa.setLatitude(46.48);
        odesa.setLongitude(30.72);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, odesa);
        ids.addId(2, "Lviv");
        // Saved order is Lviv then Kyiv, and the position's city Odesa comes before both.
        ids.addId(1, "Kyiv");

        // BottomTabsLayout opens page 2 through the extra, then page 1 by broadcast.
        IxberexWeatherBaseActivity screen = Robolectric.buildActivity(IxberexWeatherBaseActivity.class).setup().get();
        BottomTabsLayout tabs = new BottomTabsLayout(new TabLayout(screen), 3, screen);
        tabs.setNeedRestartForecastActivity(true);
        tabs.selectForecastWithPage(2);
        // Three pages are expected: the position's city and the two saved ones.
        ActivityController<ForecastActivity> controller = start(shadowOf(screen).getNextStartedActivity(), 3);
        StringBuilder cities = new StringBuilder();
        for (LocationInfoEntity location : new LastForecastSaver(app).getResponseWeatherEntity().getLocations()) {
            cities.append(location.getItemLocation().getName()).append(' ');
        }
        assertEquals("Odesa Lviv Kyiv ", cities.toString());
        ViewPager pager = controller.get().findViewById(R.id.container);
        assertEquals(2, pager.getCurrentItem());
        // Page 2 is the last saved city, so the chosen page landed on the right one.
        assertEquals("Kyiv", text(page(controller.get(), 2), R.id.forecast_city_name));

        tabs.selectForecastWithPage(1);
        // About 100 ms of clock lets the running screen move its pager.
        frames(100);
        assertEquals(1, pager.getCurrentItem());
        controller.pause().stop().destroy();
    }

    @Test
    public void refreshReloadsAndTheCacheShowsFirst() {
        IxberexWeatherSaver.saveIsGeoEnabled(false);
        ids.addId(2, "Lviv");
        ActivityController<ForecastActivity> controller = start(new Intent(app, ForecastActivity.class), 1);
        // The saved forecast's time is the moment it was saved, so its age can be told.
        assertEquals(System.currentTimeMillis() / 1000, new LastForecastSaver(app).getResponseTime(), 60);
        // Adds a city after the first load, so a refresh is needed to show it.
        ids.addId(3, "Odesa");
        ((TextView) page(controller.get(), 0).getView().findViewById(R.id.forecast_city_name)).setText("");
        page(controller.get(), 0).onRefresh();
        until(() -> shown(controller.get(), 2));
        assertEquals(2, ((TabLayout) controller.get().findViewById(R.id.tabDots)).getTabCount());
        controller.pause().stop().destroy();

        // Without a connection the next start shows the saved forecast and says why it is old.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Both cities still show their pages with no connection, which can only come from the
        // saved forecast.
        start(new Intent(app, ForecastActivity.class), 2).pause().stop().destroy();
        assertEquals(app.getString(R.string.no_internet_conn), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPageChosenBeforeTheForecastArrivesOpensWithIt() {
        IxberexWeatherSaver.saveIsGeoEnabled(false);
        ids.addId(2, "Lviv");
        ids.addId(3, "Odesa");
        ActivityController<ForecastActivity> controller = Robolectric.buildActivity(ForecastActivity.class,
                new Intent(app, ForecastActivity.class)).setup();
        // The menu's choice comes by broadcast while no forecast is shown yet.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(
                new Intent(ForecastActivity.FORECAST_PAGE_KEY_RECEIVER).putExtra("FORECAST_PAGE_KEY", 1));
        // The broadcast was sent synchronously right after setup, before until() gave the data
        // time to arrive.
        ViewPager pager = controller.get().findViewById(R.id.container);
        until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // The page chosen early is the one shown once the two pages exist.
        assertEquals(1, pager.getCurrentItem());
        controller.pause().stop().destroy();
    }

    @Test
    public void withoutCitiesTheMenuOpensAndDoubleBackExits() {
        IxberexWeatherSaver.saveIsGeoEnabled(false);
        ActivityController<ForecastActivity> controller = Robolectric.buildActivity(ForecastActivity.class,
                new Intent(app, ForecastActivity.class)).setup();
        ForecastActivity activity = controller.get();
        // With no cities and geolocation off, about 100 ms of clock is enough for the toast and
        // the menu start.
        frames(100);
        assertEquals(app.getString(R.string.set_locations), ShadowToast.getTextOfLatestToast());
        assertEquals(MenuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onBackPressed();
        // The first back only warns; the second back, right after it, finishes the screen.
        assertEquals(app.getString(R.string.double_click_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
