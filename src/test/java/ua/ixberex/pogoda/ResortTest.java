/*
 * Runs ResortActivity with its three tab fragments. It checks which resorts each tab lists, how
 * the toolbar search filters all tabs at once and keeps working after an update broadcast, and the
 * empty state. It also checks that expanding a resort shows a month of daily temperatures. Helpers
 * read a fragment's view by index and collect the name text of each row in its container.
 */
package ua.ixberex.pogoda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ua.ixberex.pogoda.screens.resort.activity.ResortActivity;

public class ResortTest extends AppTest {

    /**
     * Fragments are taken in the fragment manager's order, which the test uses as tab order: 0
     * lists all resorts, 1 beach and 2 mountain.
     */
    private static View tab(ResortActivity activity, int position) {
        return activity.getSupportFragmentManager().getFragments().get(position).getView();
    }

    private static List<String> names(ResortActivity activity, int position) {
        ViewGroup container = tab(activity, position).findViewById(R.id.container_resort);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            names.add(((TextView) container.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /**
     * Sets the query without submitting it, so the filtering comes from text-change handling;
     * idling runs the work that handling posts.
     */
    private static void search(SearchView searchView, String query) {
        searchView.setQuery(query, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resortsFillTheTabsAreFilteredAndOpenTheirMonth() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResortActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        ResortActivity activity = Robolectric.buildActivity(ResortActivity.class, intent).setup().get();
        // Waits for the first tab to list all ten resorts, then reads the other tabs.
        idleUntil(() -> names(activity, 0).size() == 10);
        assertEquals(Arrays.asList("Odesa", "Zatoka", "Varna", "Antalya", "Barcelona", "Budva"), names(activity, 1));
        assertEquals(Arrays.asList("Bukovel", "Zakopane", "Innsbruck", "Budva", "Chamonix"), names(activity, 2));

        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        item.expandActionView();
        SearchView searchView = (SearchView) item.getActionView();
        // "Za" matches Zatoka and Zakopane, and each tab keeps only those of its own type.
        search(searchView, "Za");
        assertEquals(Arrays.asList("Zatoka", "Zakopane"), names(activity, 0));
        assertEquals(Arrays.asList("Zatoka"), names(activity, 1));
        assertEquals(Arrays.asList("Zakopane"), names(activity, 2));
        // ForecastActivity, alive under this screen, refreshes its pages under the same action.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("update_info_receiver"));
        shadowOf(Looper.getMainLooper()).idle();
        // The filter still holds after the broadcast.
        assertEquals(Arrays.asList("Zatoka", "Zakopane"), names(activity, 0));
        search(searchView, "Yalta");
        // "Yalta" matches nothing, so every tab is empty and shows its empty text.
        for (int i = 0; i < 3; i++) {
            assertEquals(0, names(activity, i).size());
            assertEquals(View.VISIBLE, tab(activity, i).findViewById(R.id.empty_list_txt).getVisibility());
        }

        // Bukovel is a mountain resort, so after filtering it is row 0 of tab 2.
        search(searchView, "Bukovel");
        View row = ((ViewGroup) tab(activity, 2).findViewById(R.id.container_resort)).getChildAt(0);
        row.findViewById(R.id.resort_expand_item_parent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row.findViewById(R.id.resort_expand_item_child).getVisibility());
        ViewGroup month = row.findViewById(R.id.resort_month_holder);
        // Counts the day cells whose max temperature text ends with a degree sign, skipping cells
        // that lack that view or show no such value.
        int days = 0;
        for (int i = 0; i < month.getChildCount(); i++) {
            ViewGroup week = (ViewGroup) month.getChildAt(i);
            for (int j = 0; j < week.getChildCount(); j++) {
                TextView max = week.getChildAt(j).findViewById(R.id.forecast_month_temp_max);
                if (max != null && max.getText().toString().endsWith("°")) days++;
            }
        }
        assertEquals(30, days);
    }
}
