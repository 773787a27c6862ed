/*
 * Checks the settings screen under Robolectric: the geolocation switch and the permission answers
 * it gets, the language picker, and the rows that open other apps. Permission answers are fed in
 * by calling onRequestPermissionsResult directly with the request Robolectric recorded. Choices
 * are read back through IxberexWeatherSaver, so the stored preference is checked as well as what
 * the screen shows.
 */
package ua.ixberex.pogoda;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.Checkable;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import ua.ixberex.pogoda.screens.settings.SettingsActivity;
import ua.ixberex.pogoda.utils.IxberexWeatherSaver;

public class SettingsTest extends AppTest {

    private SettingsActivity start() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private void click(SettingsActivity settings, int id) {
        settings.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void geolocationSwitchAsksPermissionsAndSavesTheAnswer() {
        SettingsActivity settings = start();
        Checkable geoSwitch = settings.findViewById(R.id.geoSwitch);
        assertFalse(geoSwitch.isChecked());

        click(settings, R.id.geoSwitch);
        // The first recorded request is kept, and its code is reused for all three answers below.
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        assertArrayEquals(new String[]{ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION}, request.requestedPermissions);
        // Both permissions denied must give the access-denied toast and leave the switch off. The
        // key must still be written, with false, so a refusal is stored rather than left unset.
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals(settings.getString(R.string.access_denied), ShadowToast.getTextOfLatestToast());
        assertFalse(geoSwitch.isChecked());
        assertTrue(IxberexWeatherSaver.getSharedPreferences().contains("IS_GEO_ENABLED_KEY"));
        assertFalse(IxberexWeatherSaver.getIsGeoEnabled());

        // An interrupted request comes back with no results, which grants nothing.
        click(settings, R.id.geoSwitch);
        settings.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        assertFalse(geoSwitch.isChecked());
        assertFalse(IxberexWeatherSaver.getIsGeoEnabled());

        click(settings, R.id.geoSwitch);
        // The permissions are granted in the shadow before the answer is delivered, so any
        // permission check the activity makes agrees with the granted results.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertTrue(geoSwitch.isChecked());
        assertTrue(IxberexWeatherSaver.getIsGeoEnabled());

        // a stored choice shows on the next start
        assertTrue(((Checkable) start().findViewById(R.id.geoSwitch)).isChecked());
    }

    @Test
    public void chosenLanguageIsSavedAppliedAndScreenRestarts() {
        SettingsActivity settings = start();
        click(settings, R.id.layoutLanguage);
        // The language choices are rows of the MaterialDialog's RecyclerView. They must be
        // measured and laid out before a row holder can be found and clicked.
        RecyclerView list = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 500, 1000);
        // Row 1 corresponds to locale index 1, which the asserts below tie to the "uk" language.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, IxberexWeatherSaver.getCurrentAppLocaleIndex());
        assertEquals("uk", RuntimeEnvironment.getApplication().getResources().getConfiguration()
                .getLocales().get(0).getLanguage());
        // Applying the language finishes this screen and starts a new SettingsActivity, so the
        // screen comes back with the new locale's resources.
        assertTrue(settings.isFinishing());
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void otherAppRowsLaunchTheAppElseItsStorePage() {
        SettingsActivity settings = start();
        // (the licence row: LicenseTest)
        // not installed: its store page
        click(settings, R.id.layout_1_1);
        // With the package not installed, the row opens a market URI built from that package id.
        assertEquals("market://details?id=oneplusone.video",
                shadowOf(settings).getNextStartedActivity().getDataString());

        // installed: the app itself
        ShadowPackageManager pm = shadowOf(settings.getPackageManager());
        // Installing the package alone is not enough. Its activity also gets a MAIN/LAUNCHER
        // filter, so a query for the package's launcher activity finds main.
        PackageInfo tsn = new PackageInfo();
        tsn.packageName = "ua.tsn.TCH_3";
        pm.installPackage(tsn);
        ComponentName main = new ComponentName("ua.tsn.TCH_3", "ua.tsn.TCH_3.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addActivityIfNotPresent(main);
        pm.addIntentFilterForActivity(main, filter);
        click(settings, R.id.layout_tsn);
        assertEquals(main, shadowOf(settings).getNextStartedActivity().getComponent());
    }
}
