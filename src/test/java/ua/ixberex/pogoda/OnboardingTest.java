/*
 * Covers the two ways out of the introduction screen: enabling geolocation through the runtime
 * permission request, and picking a city in AddLocationActivity. Each successful path starts
 * ForecastActivity and saves the geolocation flag in IxberexWeatherSaver. A partial grant or a
 * cancelled pick starts nothing.
 */
package ua.ixberex.pogoda;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import ua.ixberex.pogoda.screens.addlocation.AddLocationActivity;
import ua.ixberex.pogoda.screens.forecast.activity.ForecastActivity;
import ua.ixberex.pogoda.screens.introandsplash.IntroductionActivity;
import ua.ixberex.pogoda.utils.IxberexWeatherSaver;

public class OnboardingTest extends AppTest {

    private IntroductionActivity start() {
        return Robolectric.buildActivity(IntroductionActivity.class).setup().get();
    }

    @Test
    public void enableGeolocationAsksBothPermissions() {
        IntroductionActivity intro = start();
        intro.findViewById(R.id.button_enable_geo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        // Coarse location is requested before fine, and the arrays are compared in that order.
        assertArrayEquals(new String[]{ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION}, request.requestedPermissions);
        shadowOf(intro).getNextStartedActivity(); // the system permission dialog

        // Granting only coarse counts as a denial: a toast appears and no forecast screen starts.
        intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        assertEquals(intro.getString(R.string.access_denied), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(intro).getNextStartedActivity());

        // Both the application's permission state and the result array report a grant before the
        // second callback. That callback opens the forecast, finishes the intro and saves
        // geolocation as enabled.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEquals(ForecastActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
        assertTrue(IxberexWeatherSaver.getIsGeoEnabled());
    }

    @Test
    public void cityPickedInAddLocationOpensForecastWithGeolocationOff() {
        IntroductionActivity intro = start();
        intro.findViewById(R.id.button_choose_city).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The city button starts AddLocationActivity for a result. The same start is also queued
        // as a plain started activity, so the next line drains it to keep the later null checks
        // from seeing it.
        ShadowActivity.IntentForResult add = shadowOf(intro).getNextStartedActivityForResult();
        shadowOf(intro).getNextStartedActivity();
        assertEquals(AddLocationActivity.class.getName(), add.intent.getComponent().getClassName());

        // A cancelled result starts nothing.
        shadowOf(intro).receiveResult(add.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(intro).getNextStartedActivity());

        // A result flagged with IS_LOCATION_ADDED opens the forecast. Geolocation is then stored
        // explicitly as false, not just left unset, as the contains check shows.
        shadowOf(intro).receiveResult(add.intent, Activity.RESULT_OK,
                new Intent().putExtra(AddLocationActivity.IS_LOCATION_ADDED, true));
        assertEquals(ForecastActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(IxberexWeatherSaver.getSharedPreferences().contains("IS_GEO_ENABLED_KEY"));
        assertFalse(IxberexWeatherSaver.getIsGeoEnabled());
    }
}
