/*
 * Drives RoutePresenter with replies chosen per call through a proxied ApiRequestService, and
 * records the view's callbacks by method name through a second proxy. The service proxy also saves
 * each request's fourth argument, the date sent to the server, so the test can check how date and
 * time are joined. setService swaps ApiFactory's static service by reflection and is shared with
 * ResortRulesTest; restoreService clears it after each test.
 */
package ua.ixberex.pogoda;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import io.reactivex.Observable;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

import ua.ixberex.pogoda.model.api.ApiFactory;
import ua.ixberex.pogoda.model.api.ApiRequestService;
import ua.ixberex.pogoda.model.data.route.RouteHighLvlResponseEntity;
import ua.ixberex.pogoda.screens.route.IRouteContract;
import ua.ixberex.pogoda.screens.route.RoutePresenter;
import ua.ixberex.pogoda.utils.ConnectionDetector;

/** RoutePresenter against API replies the stand-in server never gives. */
public class RoutePresenterTest extends AppTest {

    /**
     * calls is cleared for each route, while sentDates builds up across all routes of the test.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<String> sentDates = new ArrayList<>();
    /**
     * The reply the service proxy returns on its next call; route() sets it before each request.
     */
    private Observable<?> reply;

    static void setService(Object service) throws Exception {
        Field field = ApiFactory.class.getDeclaredField("apiRequestService");
        field.setAccessible(true);
        field.set(null, service);
    }

    @After
    public void restoreService() throws Exception {
        setService(null);
    }

    /**
     * Returns a copy of calls once hideProgress has appeared. On a network error, hideProgress
     * comes before showServerError, and the test expects both in the copy.
     */
    private List<String> route(RoutePresenter presenter, Observable<?> reply, String date, String time) {
        this.reply = reply;
        calls.clear();
        presenter.getRoute("Kyiv", "Lviv", date, time, "90", "en");
        idleUntil(() -> calls.contains("hideProgress"));
        return new ArrayList<>(calls);
    }

    /**
     * Wraps a body with the given code and no locations in a successful Retrofit response.
     */
    private static Observable<?> code(int code) {
        return Observable.just(Response.success(new Gson().fromJson(
                "{\"response\":{\"code\":" + code + ",\"locations\":[]}}", RouteHighLvlResponseEntity.class)));
    }

    @Test
    public void codeDecidesBetweenResultAndServerErrorAndDateJoinsTime() throws Exception {
        setService(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ApiRequestService.class},
                (proxy, method, args) -> {
                    // args[3] is the date as the service receives it: date and time joined, the
                    // date alone, or null.
                    sentDates.add((String) args[3]);
                    return reply;
                }));
        IRouteContract.View view = (IRouteContract.View) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IRouteContract.View.class}, (proxy, method, args) -> calls.add(method.getName()));
        RoutePresenter presenter = new RoutePresenter(view, new ConnectionDetector(RuntimeEnvironment.getApplication()));
        // Code 300 still counts as a result, 301 is a server error, and a body without its
        // response is a server error too.
        assertEquals(Arrays.asList("showProgress", "showResult", "hideProgress"), route(presenter, code(300), "2030-01-15", "14:30"));
        assertEquals(Arrays.asList("showProgress", "showServerError", "hideProgress"), route(presenter, code(301), "2030-01-15", null));
        assertEquals(Arrays.asList("showProgress", "showServerError", "hideProgress"),
                route(presenter, Observable.just(Response.success(new RouteHighLvlResponseEntity())), "2030-01-15", null));
        // A transport error makes the view hide progress first and then report a server error.
        assertEquals(Arrays.asList("showProgress", "hideProgress", "showServerError"),
                route(presenter, Observable.error(new IOException("connection reset")), null, "14:30"));
        // Date and time are joined only when both are given.
        assertEquals(Arrays.asList("2030-01-15T14:30", "2030-01-15", "2030-01-15", null), sentDates);
    }
}
