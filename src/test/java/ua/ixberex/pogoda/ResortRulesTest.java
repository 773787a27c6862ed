/*
 * Tests resort handling at three levels. PresenterResort asks for one rest type per tab,
 * ResortActivity sorts a given list into tabs by rest types, and ResortItemManager filters rows by
 * name. The activity test and the filter test use resorts parsed from JSON built in resorts(). For
 * one presenter request, a proxied ApiRequestService injected through
 * RoutePresenterTest.setService returns a body without its response.
 */
package ua.ixberex.pogoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

import ua.ixberex.pogoda.base.basecontracts.IBaseResortContract;
import ua.ixberex.pogoda.base.basepresenters.PresenterResort;
import ua.ixberex.pogoda.model.api.ApiRequestService;
import ua.ixberex.pogoda.model.data.resort.ResortItem;
import ua.ixberex.pogoda.model.data.resort.ResortItemHighLevelResponse;
import ua.ixberex.pogoda.screens.resort.ResortItemManager;
import ua.ixberex.pogoda.screens.resort.activity.ResortActivity;
import ua.ixberex.pogoda.utils.ConnectionDetector;

public class ResortRulesTest extends AppTest {

    /** Resorts named by their rest types: "beach", "mountain", "Both" and "none". */
    private static List<ResortItem> resorts() {
        // All four resorts share this same current weather object, so only their names and rest
        // types differ.
        String weather = ",\"weather\":{\"current\":{\"temp\":{\"max\":\"1\",\"min\":\"0\"},\"icon\":\"w14\"}}}";
        String json = "[{\"resort\":{\"name\":\"beach\",\"rest_types\":{\"beach\":true,\"mountain\":false}}" + weather
                + ",{\"resort\":{\"name\":\"mountain\",\"rest_types\":{\"beach\":false,\"mountain\":true}}" + weather
                + ",{\"resort\":{\"name\":\"Both\",\"rest_types\":{\"beach\":true,\"mountain\":true}}" + weather
                + ",{\"resort\":{\"name\":\"none\",\"rest_types\":{\"beach\":false,\"mountain\":false}}" + weather + "]";
        // The anonymous TypeToken keeps the generic List<ResortItem> type, which erasure would
        // otherwise hide from Gson.
        return new Gson().fromJson(json, new TypeToken<List<ResortItem>>() { }.getType());
    }

    private static List<String> names(List<ResortItem> items) {
        List<String> names = new ArrayList<>();
        for (ResortItem item : items) names.add(item.getResortInfo().getName());
        return names;
    }

    @Test
    public void presenterAsksForTheTypeOfTheTab() throws Exception {
        List<List<ResortItem>> shown = new ArrayList<>();
        PresenterResort presenter = new PresenterResort(new IBaseResortContract.View() {
            public void showProgress() { }
            public void hideProgress() { }
            public void showInternetConnectionError() { }
            // A null entry marks a server error, so shown keeps the order of all outcomes.
            public void showServerError() { shown.add(null); }
            public void showData(List<ResortItem> resortItems) { shown.add(resortItems); }
        }, new ConnectionDetector(RuntimeEnvironment.getApplication()));
        // Types 0, 1 and 2 are loaded in turn, and waiting for type + 1 entries lets each result
        // land before the next request. count is a separate local so that the lambda captures a
        // fixed value.
        for (int type = 0; type < 3; type++) {
            presenter.loadResorts("en", type);
            int count = type + 1;
            idleUntil(() -> shown.size() == count);
        }
        // Type 0 returns all ten resorts, type 1 the beach ones and type 2 the mountain ones;
        // Budva is in both typed lists.
        assertEquals(10, shown.get(0).size());
        assertEquals(Arrays.asList("Odesa", "Zatoka", "Varna", "Antalya", "Barcelona", "Budva"), names(shown.get(1)));
        assertEquals(Arrays.asList("Bukovel", "Zakopane", "Innsbruck", "Budva", "Chamonix"), names(shown.get(2)));

        // A body without its response is a server error.
        RoutePresenterTest.setService(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ApiRequestService.class},
                (proxy, method, args) -> Observable.just(Response.success(new ResortItemHighLevelResponse()))));
        // The finally block clears the injected service even when the assertion fails.
        try {
            presenter.loadResorts("en", 0);
            idleUntil(() -> shown.size() == 4);
            assertNull(shown.get(3));
        } finally {
            RoutePresenterTest.setService(null);
        }
    }

    @Test
    public void activitySortsEachResortIntoEveryTabOfItsTypes() {
        ResortActivity activity = Robolectric.buildActivity(ResortActivity.class).setup().get();
        // Waiting for the activity's own ten resorts first makes the showData call below the last
        // data it receives.
        idleUntil(() -> activity.getResortItems(0).size() == 10);
        activity.showData(resorts());
        shadowOf(Looper.getMainLooper()).idle();
        // Tab 0 keeps all four resorts in input order, including "none", which has neither type.
        // "Both" appears in each typed tab.
        assertEquals(Arrays.asList("beach", "mountain", "Both", "none"), names(activity.getResortItems(0)));
        assertEquals(Arrays.asList("beach", "Both"), names(activity.getResortItems(1)));
        assertEquals(Arrays.asList("mountain", "Both"), names(activity.getResortItems(2)));
    }

    @Test
    public void filterIgnoresCaseAndShowsTheEmptyStateOnlyWhenNothingMatches() {
        // The themed context lets the manager inflate its resort rows with the app's styles.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LinearLayout container = new LinearLayout(context);
        TextView emptyText = new TextView(context);
        ImageView emptyImage = new ImageView(context);
        ResortItemManager manager = new ResortItemManager(context, container);
        manager.addResortList(resorts());
        // No name contains "xyz", so no rows are added and both empty-state views become visible.
        manager.setFilter("xyz", emptyText, emptyImage);
        assertEquals(0, container.getChildCount());
        assertEquals(View.VISIBLE, emptyText.getVisibility());
        assertEquals(View.VISIBLE, emptyImage.getVisibility());
        // "BOT" matches "Both" although the case differs, and no other name contains it. Since one
        // row matches, the empty state is hidden again.
        manager.setFilter("BOT", emptyText, emptyImage);
        assertEquals(1, container.getChildCount());
        assertEquals("Both", ((TextView) container.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals(View.GONE, emptyText.getVisibility());
        assertEquals(View.GONE, emptyImage.getVisibility());
    }
}
