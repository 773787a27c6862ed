package ua.ixberex.pogoda;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ua.ixberex.pogoda.utils.IxberexWeatherSaver;
import weatherapi.WeatherApiServer;

/**
 * Base of the app's tests: a fresh preferences file for each test (IxberexWeatherSaver keeps its
 * own across tests) and the weather API stand-in server on the port that api_base_url names,
 * unless one is serving it already.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static HttpServer server;

    @Before
    public void startServerAndClearPreferences() throws IOException {
        IxberexWeatherSaver.getSharedPreferences().edit().clear().commit();
        if (server == null) {
            String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
            try {
                server = WeatherApiServer.start(URI.create(baseUrl).getPort());
            } catch (BindException alreadyRunning) {
                // The README's server command (or another test run) is serving that port already.
            }
        }
    }

    /** Runs what a test left posted, such as ButterKnife re-enabling clicks for the next test. */
    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while requests finish on their threads. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
