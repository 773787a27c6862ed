/*
 * Checks the static helpers in IxberexWeatherUtils with fixed inputs. They cover duration text
 * built from seconds, parsing and formatting of server date strings, wind icon angles from compass
 * points, week-item dates in each app language, and the first-run choice of the app locale. The
 * locale test also reads what IxberexWeatherSaver stored and the application's resource
 * configuration. It then puts the JVM default locale back.
 */
package ua.ixberex.pogoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ua.ixberex.pogoda.utils.IxberexWeatherSaver;
import ua.ixberex.pogoda.utils.IxberexWeatherUtils;

public class IxberexWeatherUtilsTest extends AppTest {

    @Test
    public void secondsToDurationText() {
        Application app = RuntimeEnvironment.getApplication();
        // 93780 + 59 is 93839 seconds: 86400 for one day, 7200 for two hours and 180 for three
        // minutes, plus 59 seconds that the text drops rather than rounding up to a minute.
        assertEquals("1 d 2 h 3 min", IxberexWeatherUtils.convertSecondsToFullInfoFormat(app, 93780 + 59));
        // 86399 is one second short of a day, so there is no day part, and the leftover 59 seconds
        // are again dropped.
        assertEquals("23 h 59 min", IxberexWeatherUtils.convertSecondsToFullInfoFormat(app, 86399));
        // Zero seconds gives an empty string, not "0 min".
        assertEquals("", IxberexWeatherUtils.convertSecondsToFullInfoFormat(app, 0));
    }

    @Test
    public void serverDatesParseAndFormat() {
        assertEquals("07:05", IxberexWeatherUtils.getTimeFromServerDate("2024-03-09T07:05:00"));
        // A dd.MM.yyyy string does not fit the server pattern, so the time helper returns null.
        assertNull(IxberexWeatherUtils.getTimeFromServerDate("09.03.2024"));
        SimpleDateFormat dayMonth = new SimpleDateFormat("dd.MM", Locale.getDefault());
        assertEquals("09.03", IxberexWeatherUtils.getDateFromServerDate("2024-03-09T23:59:00", dayMonth));
        // The date helper accepts a bare date as well as a full timestamp, and it gives an empty
        // string for empty input.
        assertEquals("09.03", IxberexWeatherUtils.getDateFromServerDate("2024-03-09", dayMonth));
        assertEquals("", IxberexWeatherUtils.getDateFromServerDate("", dayMonth));
        // GregorianCalendar months count from zero, so 2 is March.
        long millis = new java.util.GregorianCalendar(2024, 2, 9, 7, 5, 30).getTimeInMillis();
        assertEquals("2024-03-09T07:05:30", IxberexWeatherUtils.dateInMillisToServerFormat(millis));
        // Zero millis gives an empty string rather than a formatted epoch date.
        assertEquals("", IxberexWeatherUtils.dateInMillisToServerFormat(0));
    }

    @Test
    public void windIconPointsDownwind() {
        String[] directions = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
        for (int i = 0; i < directions.length; i++) {
            // The expected angle is the compass bearing plus 180, modulo 360. N gives 180 and NE
            // gives 225; S (i=4) gives 360 % 360 = 0, and NW (i=7) gives 495 % 360 = 135. The
            // direction string serves as the failure message.
            assertEquals(directions[i], (i * 45 + 180) % 360, IxberexWeatherUtils.rotateWindIcon(directions[i]));
        }
        // An unknown direction falls back to no rotation.
        assertEquals(0, IxberexWeatherUtils.rotateWindIcon("?"));
    }

    @Test
    public void weekItemDateIsCapitalisedInTheAppLanguage() {
        assertEquals("Sat, 09 March", IxberexWeatherUtils.formatWeekItemDate("2024-03-09T12:00", "en"));
        // The same timestamp is formatted in the given language code, and the weekday is
        // capitalised in both languages.
        assertEquals("Сб, 09 березня", IxberexWeatherUtils.formatWeekItemDate("2024-03-09T12:00", "uk"));
    }

    @Test
    public void firstRunTakesTheDeviceLanguageIfTheAppHasIt() {
        Application app = RuntimeEnvironment.getApplication();
        Locale device = Locale.getDefault();
        try {
            // German is not one of the app's languages, so no locale index is stored and the
            // resources fall back to English.
            Locale.setDefault(Locale.GERMAN);
            IxberexWeatherUtils.checkApplicationLocale(app);
            assertFalse(IxberexWeatherSaver.isContainsCurrentAppLocaleIndex());
            assertEquals("en", app.getResources().getConfiguration().getLocales().get(0).getLanguage());

            // Ukrainian is an app language, and it is stored under index 1.
            Locale.setDefault(new Locale("uk", "UA"));
            IxberexWeatherUtils.checkApplicationLocale(app);
            assertEquals(1, IxberexWeatherSaver.getCurrentAppLocaleIndex());
            assertEquals("uk", app.getResources().getConfiguration().getLocales().get(0).getLanguage());

            // later runs keep the saved choice
            Locale.setDefault(Locale.ENGLISH);
            IxberexWeatherUtils.checkApplicationLocale(app);
            assertEquals("uk", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        } finally {
            // Restores the device default so that later tests see the JVM's own locale.
            Locale.setDefault(device);
        }
    }
}
