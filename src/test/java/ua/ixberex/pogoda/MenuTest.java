/*
 * Exercises the menu screen with cities stored through LocationIdsSaver. It covers the rows
 * filling with weather, the intent each tap starts, deleting a city in edit mode, and the limit on
 * saved cities. Helpers seed ids from 2 upward, build MenuActivity, and wait until a row's
 * temperature text is filled. A click becomes the started activity's class name joined with its
 * FORECAST_PAGE_KEY extra, or -1 when there is no extra. Cached forecasts are read back through
 * LastForecastSaver to check what a deletion leaves behind.
 */
package ua.ixberex.pogoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ua.ixberex.pogoda.adapters.list_adapters.MenuCityRecyclerAdapter;
import ua.ixberex.pogoda.model.data.forecast.LocationInfoEntity;
import ua.ixberex.pogoda.model.data.menu.MenuCityItem;
import ua.ixberex.pogoda.model.savers.LastForecastSaver;
import ua.ixberex.pogoda.model.savers.LocationIdsSaver;
import ua.ixberex.pogoda.screens.addlocation.AddLocationActivity;
import ua.ixberex.pogoda.screens.forecast.activity.ForecastActivity;
import ua.ixberex.pogoda.screens.menu.MenuActivity;
import ua.ixberex.pogoda.screens.resort.activity.ResortActivity;
import ua.ixberex.pogoda.screens.route.RouteActivity;
import ua.ixberex.pogoda.screens.settings.SettingsActivity;
import ua.ixberex.pogoda.utils.IxberexWeatherSaver;
import ua.ixberex.pogoda.viewholders.MenuCityRecyclerAdapterViewHolder;

public class MenuTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Stores count cities with ids 2, 3, and so on, before building the activity, so the menu
     * reads them when it is created. The rows later show names from the weather reply, not these
     * stored names. Ids that are already saved are ignored as duplicates.
     */
    private MenuActivity startWithCities(int count) {
        LocationIdsSaver ids = new LocationIdsSaver(app);
        for (int id = 2; id < 2 + count; id++) {
            ids.addId(id, "City " + id);
        }
        return Robolectric.buildActivity(MenuActivity.class, new Intent(app, MenuActivity.class)).setup().get();
    }

    /** Waits until the city list shows its weather and returns the row at the position. */
    private static View row(MenuActivity menu, int position) {
        RecyclerView cities = menu.findViewById(R.id.menu_city_recycler_view);
        // A row exists as soon as the recycler lays it out, but its temperature fills only when
        // the weather arrives, so the wait checks both.
        idleUntil(() -> cities.findViewHolderForAdapterPosition(position) != null && ((TextView) cities
                .findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.temperature)).length() > 0);
        return cities.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns, for example, the ForecastActivity class name followed by "2" for page 2, or the
     * name followed by "-1" when the intent has no page extra. It returns null when the click
     * started nothing.
     */
    private static String click(MenuActivity menu, View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(menu).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName() + next.getIntExtra("FORECAST_PAGE_KEY", -1);
    }

    @Test
    public void citiesShowWeatherOpenTheirPagesAndCanBeDeleted() {
        // Granting both location permissions and turning geolocation on makes the menu show the
        // user's position, Kyiv here, above the city list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        IxberexWeatherSaver.saveIsGeoEnabled(true);
        MenuActivity menu = startWithCities(2);

        View odesa = row(menu, 1);
        assertEquals("Odesa", text(odesa, R.id.name));
        assertEquals("Kyiv", text(menu.getWindow().getDecorView(), R.id.city_location_name));
        // The position's temperature is compared with the first cached location, which shows that
        // the position is cached at index 0.
        assertEquals(app.getString(R.string.temp_with_degrees, lastForecast().get(0).getWeatherTopLvlEntity().getCurrentWeather().getTemp().getCurrent()),
                text(menu.getWindow().getDecorView(), R.id.city_location_temperature));
        assertNotNull(((ImageView) odesa.findViewById(R.id.weatherIcon)).getDrawable());
        // Page 0 is the user's position, so the second city is page 2.
        assertEquals(ForecastActivity.class.getName() + 0, click(menu, menu.findViewById(R.id.menu_city_location_layout)));
        assertEquals(ForecastActivity.class.getName() + 2, click(menu, odesa));

        // Toggling edit mode starts no activity; click() is used here only for its looper idle.
        click(menu, menu.findViewById(R.id.menu_edit_layout));
        // Deleting row 0 removes id 2 and leaves id 3. The cache keeps the position (id 1) and
        // then city 3, in that order.
        click(menu, row(menu, 0).findViewById(R.id.icon));
        assertEquals(1, (int) new LocationIdsSaver(app).count());
        assertEquals(3, (int) new LocationIdsSaver(app).getIdsArray().get(0).getId());
        List<Integer> cached = new ArrayList<>();
        for (LocationInfoEntity location : lastForecast()) {
            cached.add(location.getItemLocation().getId());
        }
        assertEquals("[1, 3]", cached.toString());

        // Each toolbar icon opens its screen without a page extra, hence the -1 suffix.
        assertEquals(AddLocationActivity.class.getName() + -1, click(menu, menu.findViewById(R.id.menu_add_location_img)));
        assertEquals(SettingsActivity.class.getName() + -1, click(menu, menu.findViewById(R.id.menu_settings_img)));
        assertEquals(RouteActivity.class.getName() + -1, click(menu, menu.findViewById(R.id.menu_route_img)));
        assertEquals(ResortActivity.class.getName() + -1, click(menu, menu.findViewById(R.id.menu_resort_img)));
    }

    private List<LocationInfoEntity> lastForecast() {
        return new LastForecastSaver(app).getResponseWeatherEntity().getLocations();
    }

    @Test
    public void withoutGeolocationCitiesOpenTheirOwnPageAlsoFromTheCache() {
        MenuActivity menu = startWithCities(2);
        // Without permission and the geo flag, the position block is hidden and no page is
        // reserved for it, so row 1 opens page 1.
        assertEquals(View.GONE, menu.findViewById(R.id.menu_city_location_layout).getVisibility());
        assertEquals(ForecastActivity.class.getName() + 1, click(menu, row(menu, 1)));

        // With no active network, the rebuilt menu still fills row 1 and opens its page, and it
        // also shows the no-connection toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        menu = startWithCities(2);
        assertEquals(ForecastActivity.class.getName() + 1, click(menu, row(menu, 1)));
        assertEquals(app.getString(R.string.no_internet_conn), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReusedRowKeepsNoWeatherOfItsFormerCity() {
        MenuActivity menu = startWithCities(2);
        View row = row(menu, 0);
        RecyclerView cities = menu.findViewById(R.id.menu_city_recycler_view);
        MenuCityRecyclerAdapter adapter = (MenuCityRecyclerAdapter) cities.getAdapter();
        // A city whose weather has not come yet, bound to the row that showed the first city's.
        MenuCityItem withoutWeather = new MenuCityItem();
        // Keeps the second city's saved entry but gives it no weather, then binds it into the row
        // that had shown the first city.
        withoutWeather.setSaverItem(adapter.getData().get(1).getSaverItem());
        adapter.getData().set(1, withoutWeather);
        adapter.onBindViewHolder((MenuCityRecyclerAdapterViewHolder) cities.getChildViewHolder(row), 1);
        assertEquals("Odesa", text(row, R.id.name));
        // The name changes, and the temperature and icon are cleared rather than left over from
        // the earlier binding.
        assertEquals("", text(row, R.id.temperature));
        assertNull(((ImageView) row.findViewById(R.id.weatherIcon)).getDrawable());
    }

    @Test
    public void atMostFifteenCities() {
        // Fourteen cities still allow adding one more. The second seeding re-adds ids 2 to 15,
        // which are ignored as duplicates, and adds id 16, making 15 cities. At 15, no activity
        // starts and a toast explains the limit.
        MenuActivity menu = startWithCities(14);
        assertEquals(AddLocationActivity.class.getName() + -1, click(menu, menu.findViewById(R.id.menu_add_location_img)));
        menu = startWithCities(15);
        assertNull(click(menu, menu.findViewById(R.id.menu_add_location_img)));
        assertEquals(app.getString(R.string.ids_location_count), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedIdsIgnoreDuplicatesAndOutliveTheSaver() {
        LocationIdsSaver ids = new LocationIdsSaver(app);
        // The second add of id 2 is ignored, so the first name, "Lviv", stays. Removing the absent
        // id 9 changes nothing.
        ids.addId(2, "Lviv");
        ids.addId(2, "Lemberg");
        ids.addId(3, "Odesa");
        ids.removeId(3);
        ids.removeId(9);
        // A new saver reads the same persisted list, so the changes outlive the first instance.
        LocationIdsSaver reloaded = new LocationIdsSaver(app);
        assertEquals(1, (int) reloaded.count());
        assertEquals("Lviv", reloaded.getIdsArray().get(0).getName());
    }
}
