/*
 * Checks the route result screen against a route fetched from the API. Each test fetches a route,
 * serializes it with Gson into the intent extra the screen reads, and builds the activity through
 * Robolectric. The first test compares the header texts and every list row with the fetched
 * locations. The second checks that a date with no time part gives a departure line with only the
 * day.
 */
package ua.ixberex.pogoda;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ua.ixberex.pogoda.model.api.ApiFactory;
import ua.ixberex.pogoda.model.data.route.RouteEntity;
import ua.ixberex.pogoda.model.data.route.RouteResponseEntity;
import ua.ixberex.pogoda.screens.route.RouteResultActivity;

public class RouteResultTest extends AppTest {

    /**
     * Casts the found view to TextView, so the id must name a TextView under root; an id that is
     * not found gives a NullPointerException here.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The route as the API gives it to RoutePresenter, handed on as RouteActivity.showResult does. */
    private static RouteResultActivity open(RouteResponseEntity route) {
        // The literal key has to equal RouteResultActivity.RESULT_ENTITY_KEY, which RouteTest uses
        // to read the same extra back.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteResultActivity.class)
                .putExtra("result_entity_key", new Gson().toJson(route));
        return Robolectric.buildActivity(RouteResultActivity.class, intent).setup().get();
    }

    private static RouteResponseEntity route(String date) {
        // blockingFirst waits for the first emission of the request. The speed "90" and language
        // "en" fixed here are what the English texts and the "90 km/h" asserted below depend on.
        return ApiFactory.getApiRequestService()
                .getRoute("YOUR_API_KEY", "Kyiv,Kyiv city,Ukraine", "Lviv,Lviv Oblast,Ukraine", date, "90", "en")
                .blockingFirst().body().getRouteResponseEntity();
    }

    @Test
    public void showsTheRouteAndTheWeatherAtEachPoint() {
        RouteResponseEntity route = route("2030-01-15T14:30");
        RouteResultActivity activity = open(route);

        View screen = activity.getWindow().getDecorView();
        assertEquals("Kyiv – Lviv", text(screen, R.id.route_result_destination_txt));
        // The duration follows from distance over speed: 489 km / 90 km/h = 5.433 h, which is 5 h
        // plus 0.433 × 60 = 26 min.
        assertEquals("489 km, 90 km/h, 5 h 26 min", text(screen, R.id.route_result_distance_info_txt));
        assertEquals("Departure 15.01 at 14:30", text(screen, R.id.route_result_date_info_txt));

        RecyclerView list = activity.findViewById(R.id.route_result_recycler_list);
        // A RecyclerView binds rows only once it is measured and laid out. The 10000 px height
        // leaves room for every row, so findViewHolderForAdapterPosition returns a holder and not
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        assertEquals(4, list.getAdapter().getItemCount());
        // Only the first row's time is checked, and it matches the departure time given in the
        // request.
        assertEquals("14:30", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.route_item_time_txt));
        for (int i = 0; i < route.getLocations().size(); i++) {
            RouteEntity point = route.getLocations().get(i);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(point.getItemLocation().getName(), text(row, R.id.route_item_city_txt));
            // The temperature row is the current value as the entity holds it, with a degree sign
            // appended.
            assertEquals(point.getWeatherEntity().getTemp().getCurrent() + "°", text(row, R.id.route_item_temperature_txt));
            assertEquals(point.getWeatherEntity().getDescription(), text(row, R.id.route_item_description_txt));
        }
    }

    @Test
    public void aDateWithoutATimeShowsTheDay() {
        // A date of year, month and day only must drop the "at" part of the departure line.
        assertEquals("Departure 15.01",
                text(open(route("2030-01-15")).getWindow().getDecorView(), R.id.route_result_date_info_txt));
    }
}
