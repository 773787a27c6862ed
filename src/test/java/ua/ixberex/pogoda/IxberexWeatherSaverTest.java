/*
 * Checks two IxberexWeatherSaver rules: the saved full name joins its non-null parts with commas,
 * and the geolocation flag reads false unless both location permissions are granted.
 */
package ua.ixberex.pogoda;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ua.ixberex.pogoda.utils.IxberexWeatherSaver;

public class IxberexWeatherSaverTest extends AppTest {

    @Test
    public void fullNameJoinsPartsSkippingNulls() {
        IxberexWeatherSaver.saveLastKnownUserLocationFullName("Lviv", "Lviv Oblast", "UA");
        assertEquals("Lviv,Lviv Oblast,UA", IxberexWeatherSaver.getLastKnownUserLocationFullName());
        // A null region drops both the part and its comma: "Lviv,UA".
        IxberexWeatherSaver.saveLastKnownUserLocationFullName("Lviv", null, "UA");
        assertEquals("Lviv,UA", IxberexWeatherSaver.getLastKnownUserLocationFullName());
        // A null last part leaves no trailing comma: "Lviv,Lviv Oblast".
        IxberexWeatherSaver.saveLastKnownUserLocationFullName("Lviv", "Lviv Oblast", null);
        assertEquals("Lviv,Lviv Oblast", IxberexWeatherSaver.getLastKnownUserLocationFullName());
    }

    @Test
    public void geolocationFlagNeedsBothPermissions() {
        IxberexWeatherSaver.saveIsGeoEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION);
        // With only the coarse permission, the flag reads false even though true was saved.
        assertFalse(IxberexWeatherSaver.getIsGeoEnabled());
        // the flag was reset, so granting the rest later does not bring it back
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION);
        assertFalse(IxberexWeatherSaver.getIsGeoEnabled());

        IxberexWeatherSaver.saveIsGeoEnabled(true);
        // Saving the flag again once both permissions are granted makes it read true.
        assertTrue(IxberexWeatherSaver.getIsGeoEnabled());
    }
}
