/*
 * Checks how PresenterForecast turns server replies and missing preconditions into view calls. An
 * anonymous view records each callback as one word in shown. The presenter uses savers, a location
 * manager and a connection detector built on a base activity. The first test serves JSON from a
 * local HttpServer and swaps ApiFactory's static service by reflection; the second test never
 * reaches the server.
 */
package ua.ixberex.pogoda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import ua.ixberex.pogoda.base.baseActivities.IxberexWeatherBaseActivity;
import ua.ixberex.pogoda.base.basecontracts.IBaseForecastContract;
import ua.ixberex.pogoda.base.basepresenters.PresenterForecast;
import ua.ixberex.pogoda.model.api.ApiFactory;
import ua.ixberex.pogoda.model.api.ApiRequestService;
import ua.ixberex.pogoda.model.data.forecast.ResponseWeatherEntity;
import ua.ixberex.pogoda.model.savers.LastForecastSaver;
import ua.ixberex.pogoda.model.savers.LocationIdsSaver;
import ua.ixberex.pogoda.services.IxberexWeatherLocationManager;
import ua.ixberex.pogoda.utils.ConnectionDetector;

public class PresenterForecastTest extends AppTest {

    /**
     * Filled by the view callbacks and read by the waits. In these cases each load adds exactly
     * one entry, which the parity waits rely on.
     */
    private final List<String> shown = new ArrayList<>();
    private final IxberexWeatherBaseActivity activity =
            Robolectric.buildActivity(IxberexWeatherBaseActivity.class).setup().get();
    private final PresenterForecast presenter = new PresenterForecast(new IBaseForecastContract.View() {
        @Override public void showInternetConnectionError() { shown.add("connection"); }
        @Override public void showServerError() { shown.add("server"); }
        @Override public void showEmptyList() { shown.add("empty"); }
        @Override public void showData(ResponseWeatherEntity response) { shown.add("data"); }
    }, new LocationIdsSaver(activity), new IxberexWeatherLocationManager(activity),
            new LastForecastSaver(activity), new ConnectionDetector(activity));

    /** Body codes 200 to 300 are data; others, a body without its response (code 0 here) and HTTP errors are server errors, for the ids and the position alike. */
    @Test
    public void codesFrom200To300AreData() throws Exception {
        // reply[0] is the HTTP status and reply[1] is the response code in the body. The handler
        // reads both on each request, so the loop can change them between calls. A 0 in reply[1]
        // sends "{}", which is a body without its response.
        int[] reply = new int[2];
        // Port 0 lets the system choose a free port, which is read back to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = (reply[1] == 0 ? "{}" : "{\"response\":{\"code\":" + reply[1] + ",\"locations\":[]}}").getBytes();
            exchange.sendResponseHeaders(reply[0], body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Replacing the static field sends requests made through ApiFactory to the local server;
        // the finally block sets it back to null.
        Field service = ApiFactory.class.getDeclaredField("apiRequestService");
        service.setAccessible(true);
        service.set(null, new Retrofit.Builder().baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ApiRequestService.class));
        try {
            // A saved city is needed, because without one loadWeatherAll reports an empty list
            // without asking the server, as the second test shows.
            new LocationIdsSaver(activity).addId(2, "Lviv");
            // Each pair is {HTTP status, body code}, and two calls per pair give 12 entries. 200
            // and 300 are data; 301 and 199 are server errors; 0 is a body without its response;
            // 500 is an HTTP error.
            for (int[] c : new int[][] {{200, 200}, {200, 300}, {200, 301}, {200, 199}, {200, 0}, {500, 200}}) {
                reply[0] = c[0];
                reply[1] = c[1];
                presenter.loadWeatherAll(false, "en", false);
                // After the ids call, shown holds an odd count, and after the position call an
                // even one. Waiting on that parity keeps the answers of the two calls apart.
                ForecastTest.until(() -> shown.size() % 2 == 1);
                presenter.onLoadLocationObtain("50.45", "30.52", "en");
                ForecastTest.until(() -> shown.size() % 2 == 0);
            }
        } finally {
            service.set(null, null);
            server.stop(0);
        }
        assertEquals(Arrays.asList("data", "data", "data", "data", "server", "server", "server", "server",
                "server", "server", "server", "server"), shown);
    }

    @Test
    public void noCityOrNoConnectionNeverAsksTheServer() {
        // With no saved city, the first load reports empty. After a city is added and the network
        // is removed, both the ids load and the position load report a connection error.
        presenter.loadWeatherAll(false, "en", false);
        new LocationIdsSaver(activity).addId(2, "Lviv");
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        presenter.loadWeatherAll(false, "en", false);
        presenter.onLoadLocationObtain("50.45", "30.52", "en");
        assertEquals(Arrays.asList("empty", "connection", "connection"), shown);
    }
}
