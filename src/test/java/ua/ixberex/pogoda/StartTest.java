/*
 * Checks the launch path. The splash screen waits about a second, then finishes and starts the
 * next screen, applying the saved locale on the way. On a first run it opens the introduction;
 * once a geolocation choice is stored it opens the forecast with FROM_SPLASH set. A second test
 * checks that the application's onCreate resets the saved bottom menu position to 0.
 */
package ua.ixberex.pogoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ua.ixberex.pogoda.screens.forecast.activity.ForecastActivity;
import ua.ixberex.pogoda.screens.introandsplash.IntroductionActivity;
import ua.ixberex.pogoda.screens.introandsplash.SplashActivity;
import ua.ixberex.pogoda.utils.IxberexWeatherSaver;

public class StartTest extends AppTest {

    private Intent splashNext() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // No start at 900 ms but one by 1000 ms bounds the splash delay to more than 900 and at
        // most 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensIntroductionOnFirstRunThenForecast() {
        // Locale index 1 is saved before the splash runs, and the splash must apply it, giving
        // "uk" as the application's language.
        IxberexWeatherSaver.saveCurrentAppLocaleIndex(1);
        assertEquals(IntroductionActivity.class.getName(), splashNext().getComponent().getClassName());
        assertEquals("uk", RuntimeEnvironment.getApplication().getResources().getConfiguration()
                .getLocales().get(0).getLanguage());

        IxberexWeatherSaver.saveIsGeoEnabled(false);
        Intent next = splashNext();
        assertEquals(ForecastActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(SplashActivity.FROM_SPLASH, false));
    }

    @Test
    public void appResetsBottomMenuPosition() {
        IxberexWeatherSaver.savePreviousBottomMenuPosition(2);
        // onCreate is called again on the already-created application, so the position saved as 2
        // just before must be reset to 0.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(0, IxberexWeatherSaver.getPreviousBottomMenuPosition());
    }
}
