/*
 * Drives the route search screen end to end under Robolectric, idling the main looper after each
 * click so that posted work runs before the asserts. Cities are chosen by answering the
 * AddLocationActivity request the screen starts with a result intent. Results are read from the
 * RouteResultActivity intent the screen starts, decoded from its Gson extra. One test covers a
 * popular route and a route built from chosen cities with a direction swap, date, time and speed.
 * The other covers the toasts for a missing start, a missing end, a route the API refuses and a
 * lost connection.
 */
package ua.ixberex.pogoda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ua.ixberex.pogoda.model.data.route.RouteResponseEntity;
import ua.ixberex.pogoda.screens.addlocation.AddLocationActivity;
import ua.ixberex.pogoda.screens.route.RouteActivity;
import ua.ixberex.pogoda.screens.route.RouteResultActivity;

public class RouteTest extends AppTest {

    private RouteActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return Robolectric.buildActivity(RouteActivity.class, intent).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // idle runs every message already due on the main looper, so handlers posted by the click
        // finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a city through AddLocationActivity's result, as the app hands it back. */
    private static void pick(RouteActivity activity, int field, String name, String region, String country) {
        click(activity, field);
        // getNextStartedActivity takes the intent off the queue, so the city picker must be the
        // first activity the click starts.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(true, request.getBooleanExtra(AddLocationActivity.IS_FROM_ROUTE_ACTIVITY, false));
        // receiveResult delivers the result to the activity under the request code of that started
        // intent, as the real result path would.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(AddLocationActivity.LOCATION_NAME_KEY, name)
                .putExtra(AddLocationActivity.LOCATION_REGION_KEY, region)
                .putExtra(AddLocationActivity.LOCATION_COUNTRY_KEY, country));
    }

    /** Runs the looper and clock until the route result screen is started. */
    private static RouteResponseEntity awaitResult(RouteActivity activity) {
        // A one-element array lets the lambda store the intent, since a local captured by a lambda
        // must be effectively final.
        Intent[] next = new Intent[1];
        idleUntil(() -> {
            // Each check advances the clock by 100 ms, so delayed posts and network callbacks get
            // their turn before the next started activity is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next[0] = shadowOf(activity).getNextStartedActivity();
            return next[0] != null;
        });
        assertEquals(RouteResultActivity.class.getName(), next[0].getComponent().getClassName());
        return new Gson().fromJson(next[0].getStringExtra(RouteResultActivity.RESULT_ENTITY_KEY), RouteResponseEntity.class);
    }

    @Test
    public void popularRouteAndCreatedRouteOpenTheResult() {
        RouteActivity activity = start();
        RecyclerView popular = activity.findViewById(R.id.route_popular_list);
        // The popular list fills asynchronously, so the test waits until all 6 routes are in the
        // adapter before laying it out.
        idleUntil(() -> popular.getAdapter().getItemCount() == 6);
        popular.measure(0, 0);
        popular.layout(0, 0, 1000, 5000);
        TextView title = popular.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.popular_route_title_txt);
        assertEquals("Kyiv – Lviv", title.getText().toString());
        popular.findViewHolderForAdapterPosition(0).itemView.performClick();
        RouteResponseEntity popularRoute = awaitResult(activity);
        assertEquals("Kyiv", popularRoute.getLocations().get(0).getItemLocation().getName());
        assertEquals("Lviv", popularRoute.getLocations().get(popularRoute.getLocations().size() - 1).getItemLocation().getName());
        // A popular route carries no speed of its own, so the result shows the "90" default.
        assertEquals("90", popularRoute.getSpeed());

        pick(activity, R.id.route_from_txt, "Odesa", "Odesa Oblast", "Ukraine");
        pick(activity, R.id.route_to_txt, "Kyiv", "Kyiv city", "Ukraine");
        // Swapping exchanges the two chosen cities, so the route built below runs from Kyiv to
        // Odesa.
        click(activity, R.id.route_change_direction_layout);
        assertEquals("Kyiv", ((TextView) activity.findViewById(R.id.route_from_txt)).getText().toString());
        assertEquals("Odesa", ((TextView) activity.findViewById(R.id.route_to_txt)).getText().toString());

        Calendar day = Calendar.getInstance();
        // Two days ahead keeps the chosen date in the future whatever day the test runs.
        day.add(Calendar.DAY_OF_MONTH, 2);
        click(activity, R.id.route_date_txt);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The chosen date takes effect only when the positive button is pressed; updateDate alone
        // only moves the picker.
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This layout is clicked before the time and speed fields are used, and the order is kept.
        click(activity, R.id.route_additional_info_action_layout);
        click(activity, R.id.route_time_txt);
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(14, 30);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) activity.findViewById(R.id.route_speed_edit_txt)).setText("100");

        click(activity, R.id.route_go_btn);
        RouteResponseEntity route = awaitResult(activity);
        assertEquals("Kyiv", route.getLocations().get(0).getItemLocation().getName());
        assertEquals("Odesa", route.getLocations().get(route.getLocations().size() - 1).getItemLocation().getName());
        assertEquals("100", route.getSpeed());
        // %tF formats the Calendar as year-month-day joined by dashes, which is the form the route
        // date takes before the "T" and the time.
        assertEquals(String.format("%tF", day) + "T14:30", route.getDate());
    }

    @Test
    public void missingCitiesRouteThatCannotBeBuiltAndNoConnectionShowToasts() {
        RouteActivity activity = start();
        // With no cities chosen, the start is checked first, then the end, one toast at a time.
        click(activity, R.id.route_go_btn);
        assertEquals("Choose where the route starts", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.route_from_txt, "Kyiv", "Kyiv city", "Ukraine");
        click(activity, R.id.route_go_btn);
        assertEquals("Choose where the route ends", ShadowToast.getTextOfLatestToast());
        pick(activity, R.id.route_to_txt, "Kyiv", "Kyiv city", "Ukraine");
        click(activity, R.id.route_go_btn);
        // The same city at both ends is sent to the API and refused there. The toast arrives only
        // with the response, so the test waits for it instead of asserting at once.
        idleUntil(() -> "This route cannot be built".equals(ShadowToast.getTextOfLatestToast()));
        // A null active network makes the connectivity shadow report no connection. The assert
        // follows straight after the click's idle, so this toast comes without waiting on the
        // clock.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(activity, R.id.route_go_btn);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }
}
