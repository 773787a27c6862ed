package ua.ixberex.pogoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import ua.ixberex.pogoda.model.savers.LocationIdsSaver;
import ua.ixberex.pogoda.screens.forecast.activity.ForecastActivity;
import ua.ixberex.pogoda.screens.menu.MenuActivity;
import ua.ixberex.pogoda.screens.resort.activity.ResortActivity;
import ua.ixberex.pogoda.screens.route.RouteActivity;

public class BottomTabsTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Selects the bottom tab and returns the screen it starts. */
    private static Intent tab(Activity activity, int index) {
        ((TabLayout) activity.findViewById(R.id.bottom_tabs_main)).getTabAt(index).select();
        ForecastTest.frames(16);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the menu's city row once the list is there. */
    private static Intent tapCity(MenuActivity menu, int position) {
        RecyclerView cities = menu.findViewById(R.id.menu_city_recycler_view);
        ForecastTest.until(() -> cities.findViewHolderForAdapterPosition(position) != null);
        cities.findViewHolderForAdapterPosition(position).itemView.performClick();
        ForecastTest.frames(16);
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void tabsMoveBetweenScreensAndOpenTheChosenForecastPage() {
        // The forecast's weather animations never end: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        LocationIdsSaver ids = new LocationIdsSaver(app);
        ids.addId(1, "Kyiv");
        ids.addId(2, "Lviv");
        ids.addId(3, "Odesa");
        // With no forecast running, the chosen page goes to a new forecast screen as an extra.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, new Intent(app, MenuActivity.class)).setup().get();
        ForecastActivity forecast = start(ForecastActivity.class, tapCity(menu, 2));
        ViewPager pager = forecast.findViewById(R.id.container);
        ForecastTest.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals(2, pager.getCurrentItem());

        // With the forecast running, the page goes to it by broadcast and the menu closes.
        menu = start(MenuActivity.class, tab(forecast, 3));
        assertNull(tapCity(menu, 1));
        assertTrue(menu.isFinishing());
        assertEquals(1, pager.getCurrentItem());

        RouteActivity route = start(RouteActivity.class, tab(forecast, 1));
        ResortActivity resort = start(ResortActivity.class, tab(route, 2));
        assertTrue(route.isFinishing());
        start(MenuActivity.class, tab(resort, 3));
        assertTrue(resort.isFinishing());
        assertNull(tab(resort, 0));
        assertFalse(forecast.isFinishing());
    }

    @Test
    public void forecastTabStaysOnMenuWithoutCities() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, new Intent(app, MenuActivity.class)).setup().get();
        // The menu tab is selected again, and the menu stays without opening anything.
        assertNull(tab(menu, 0));
        assertFalse(menu.isFinishing());
        assertEquals(3, ((TabLayout) menu.findViewById(R.id.bottom_tabs_main)).getSelectedTabPosition());
        assertEquals(app.getString(R.string.set_locations), ShadowToast.getTextOfLatestToast());
    }
}
