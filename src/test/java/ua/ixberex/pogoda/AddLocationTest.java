/*
 * Drives the location search screen from the menu and route screens and checks what it sends back
 * and where the result goes. A pick made from the menu is saved and listed there, while a pick
 * made from the route screen returns only its name, region and country. Empty results, server
 * failures and a missing connection are also checked. search opens the screen through the caller's
 * own click, pickFirst waits for and taps the first row, and answer puts a proxy into ApiFactory's
 * static apiRequestService field so every request gets a fixed reply.
 */
package ua.ixberex.pogoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import io.reactivex.Observable;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;

import ua.ixberex.pogoda.base.basecontracts.IBaseSearchContract;
import ua.ixberex.pogoda.base.basepresenters.PresenterSearch;
import ua.ixberex.pogoda.model.api.ApiFactory;
import ua.ixberex.pogoda.model.api.ApiRequestService;
import ua.ixberex.pogoda.model.data.search.LocationHighLevelResponse;
import ua.ixberex.pogoda.model.savers.LocationIdsSaver;
import ua.ixberex.pogoda.screens.addlocation.AddLocationActivity;
import ua.ixberex.pogoda.screens.menu.MenuActivity;
import ua.ixberex.pogoda.screens.route.RouteActivity;
import ua.ixberex.pogoda.utils.ConnectionDetector;
import ua.ixberex.pogoda.utils.IxberexWeatherSaver;

public class AddLocationTest extends AppTest {

    /**
     * Robolectric's application context, used for intents, the ids saver, string lookups and
     * system services.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Opens the search screen the way the given screen does, and searches for the query. */
    private AddLocationActivity search(Activity caller, int clickId, String query, boolean submit) {
        caller.findViewById(clickId).performClick();
        // Taking the intent the caller started for a result lets the search screen be built with
        // exactly what that caller sent.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        AddLocationActivity add = Robolectric.buildActivity(AddLocationActivity.class, intent).setup().get();
        // Runs the work that setup posted before the toolbar's menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = add.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery(query, submit);
        return add;
    }

    /** Waits for the results and taps the first row; returns its name. */
    private String pickFirst(AddLocationActivity add) {
        RecyclerView list = add.findViewById(R.id.add_location_recycler_view);
        // The request finishes on another thread, so the row exists only after the looper has
        // delivered the result.
        idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        String name = ((TextView) row.findViewById(R.id.name)).getText().toString();
        row.performClick();
        // Tapping a row both finishes the screen and sets RESULT_OK.
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        return name;
    }

    @Test
    public void typedCityIsListedSavedAndShownInMenu() {
        // Marks the forecast as running, the state the last check of this test depends on.
        IxberexWeatherSaver.setIsForecastAlive(true);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, new Intent(app, MenuActivity.class)).setup().get();
        // The partial query "Lvi" is never submitted, yet Lviv becomes the first row.
        AddLocationActivity add = search(menu, R.id.menu_add_location_img, "Lvi", false);
        assertEquals("Lviv", pickFirst(add));
        Intent result = shadowOf(add).getResultIntent();
        assertTrue(result.getBooleanExtra("is_location_added", false));
        LocationIdsSaver ids = new LocationIdsSaver(app);
        // Exactly one city is saved, and its id and name come from the search result.
        assertEquals(1, (int) ids.count());
        assertEquals(2, (int) ids.getIdsArray().get(0).getId());
        assertEquals("Lviv", ids.getIdsArray().get(0).getName());

        // Hands the result to the menu as its pending request's answer, with the search screen's
        // own intent as the request.
        shadowOf(menu).receiveResult(add.getIntent(), Activity.RESULT_OK, result);
        RecyclerView cities = menu.findViewById(R.id.menu_city_recycler_view);
        // Waiting for a temperature as well as the row makes sure the city's forecast has loaded,
        // not just its name.
        idleUntil(() -> cities.findViewHolderForAdapterPosition(0) != null
                && ((TextView) cities.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.temperature)).length() > 0);
        assertEquals("Lviv", ((TextView) cities.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name)).getText().toString());
        // The added city makes the forecast tab start the running forecast anew.
        ((TabLayout) menu.findViewById(R.id.bottom_tabs_main)).getTabAt(0).select();
        // Only the CLEAR_TASK bit is compared, so other flags on the started intent don't matter.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, shadowOf(menu).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void cityPickedForRouteGoesBackUnsaved() {
        RouteActivity route = Robolectric.buildActivity(RouteActivity.class, new Intent(app, RouteActivity.class)).setup().get();
        // Here the query is submitted, the other way a search can start.
        AddLocationActivity add = search(route, R.id.route_from_txt, "Odesa", true);
        assertEquals("Odesa", pickFirst(add));
        Intent result = shadowOf(add).getResultIntent();
        assertEquals("Odesa Oblast", result.getStringExtra("location_region_key"));
        assertEquals("Ukraine", result.getStringExtra("location_country_key"));
        // A pick made for the route saves nothing.
        assertEquals(0, (int) new LocationIdsSaver(app).count());

        shadowOf(route).receiveResult(add.getIntent(), Activity.RESULT_OK, result);
        assertEquals("Odesa", ((TextView) route.findViewById(R.id.route_from_txt)).getText().toString());
    }

    /** Submits the query on a fresh search screen opened from the menu and returns it. */
    private AddLocationActivity submit(String query) {
        // Clears earlier toasts so the latest toast can only come from this submission.
        ShadowToast.reset();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, new Intent(app, MenuActivity.class)).setup().get();
        return search(menu, R.id.menu_add_location_img, query, true);
    }

    private static void answer(Observable<Response<LocationHighLevelResponse>> reply) throws Exception {
        Field field = ApiFactory.class.getDeclaredField("apiRequestService");
        field.setAccessible(true);
        // The proxy answers every method with the same observable, whatever the arguments; null
        // empties the field again.
        field.set(null, reply == null ? null : Proxy.newProxyInstance(ApiRequestService.class.getClassLoader(),
                new Class<?>[] {ApiRequestService.class}, (proxy, method, args) -> reply));
    }

    private static Observable<Response<LocationHighLevelResponse>> code(int code) {
        // Gson fills only the body's code and an empty location list, so the code alone decides
        // the outcome.
        return Observable.just(Response.success(new Gson().fromJson(
                "{\"response\":{\"code\":" + code + ",\"locations\":[]}}", LocationHighLevelResponse.class)));
    }

    @Test
    public void shortQueryShowsEmptyStateAndFailuresShowToasts() throws Exception {
        // Checked at once without waiting: a two-letter query shows the empty state with no reply
        // to wait for.
        assertEquals(View.VISIBLE, submit("Ky").findViewById(R.id.empty_list_txt).getVisibility());

        try {
            // The body code decides: 200..300 is a result (here an empty one), anything else a server error.
            answer(code(300));
            // Body code 300 is still inside the range, so an empty list is shown and no toast
            // appears.
            AddLocationActivity shown = submit("Kyiv");
            idleUntil(() -> shown.findViewById(R.id.empty_list_txt).getVisibility() == View.VISIBLE);
            assertNull(ShadowToast.getTextOfLatestToast());
            // Codes 199 and 301 sit just outside the range on each side, beside an HTTP 500 and a
            // failed observable; all four must end in the same toast.
            for (Observable<Response<LocationHighLevelResponse>> reply : new Observable[] {code(199), code(301),
                    Observable.just(Response.error(500, ResponseBody.create(null, ""))), Observable.error(new Exception())}) {
                answer(reply);
                submit("Kyiv");
                idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
                assertEquals(app.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
            }
        } finally {
            // Runs even when an assertion fails, so the replaced static field does not reach later
            // tests.
            answer(null);
        }

        // With no active network the toast is there without waiting, so the check comes before any
        // request.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit("Kyiv");
        assertEquals(app.getString(R.string.no_internet_conn), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBodyWithoutItsResponseIsAServerError() throws Exception {
        List<String> shown = new ArrayList<>();
        // The view proxy records the name of each method the presenter calls on it.
        IBaseSearchContract.View view = (IBaseSearchContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IBaseSearchContract.View.class}, (proxy, method, args) -> shown.add(method.getName()));
        // The default constructor leaves the body's inner response unset.
        answer(Observable.just(Response.success(new LocationHighLevelResponse())));
        try {
            new PresenterSearch(view, new ConnectionDetector(app)).searchLocations("Kyiv", "en");
            idleUntil(() -> !shown.isEmpty());
        } finally {
            answer(null);
        }
        // Exactly one call, showServerError, and nothing else shown.
        assertEquals(Arrays.asList("showServerError"), shown);
    }
}
