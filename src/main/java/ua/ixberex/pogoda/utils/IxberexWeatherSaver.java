/*
 * Keeps app settings in one private SharedPreferences file, opened once through the application
 * instance when the class loads, so that instance must exist before any member here is used. Each
 * setter writes its value or values and commits with apply, which updates memory at once and
 * writes to disk in the background. Getters fall back to defaults when a key was never saved:
 * index 0, false, or a fixed default location and name. getIsGeoEnabled can also rewrite its own
 * flag.
 */
package ua.ixberex.pogoda.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import ua.ixberex.pogoda.R;
import ua.ixberex.pogoda.application.IxberexWeatherApp;
import ua.ixberex.pogoda.model.data.KeysStrings;
import ua.ixberex.pogoda.model.data.IxberexLocationEntity;

/** Contains helpers to save some data as SharedPreferences */
public class IxberexWeatherSaver {

  /**
   * Default coordinates returned by getLastKnownUserLocation until a location has been saved.
   */
  public static final float DEFAULT_LOCATION_LATITUDE = 50.450000f;
  public static final float DEFAULT_LOCATION_LONGITUDE = 30.523333f;
  /**
   * Resolved from resources once at class load, so it keeps the language that was active at that
   * moment.
   */
  public static final String DEFAULT_LOCATION_NAME =
      IxberexWeatherApp.getIxberexWeatherAppInstance().getString(R.string.default_location_name);
  private static SharedPreferences sharedPreferences =
      IxberexWeatherApp.getIxberexWeatherAppInstance()
          .getSharedPreferences("SHARED_PREFERENCES_KEY", Context.MODE_PRIVATE);

  public static void saveCurrentAppLocaleIndex(int index) {
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putInt("LANGUAGE_INDEX_KEY", index);
    editor.apply();
  }

  public static void savePreviousBottomMenuPosition(int currentPosition) {
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putInt("previous_position", currentPosition);
    editor.apply();
  }

  /**
   * Returns 0 when no position was ever saved.
   */
  public static int getPreviousBottomMenuPosition() {
    return sharedPreferences.getInt("previous_position", 0);
  }

  public static void saveIsGeoEnabled(boolean isEnabled) {
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putBoolean("IS_GEO_ENABLED_KEY", isEnabled);
    editor.apply();
  }

  /**
   * On API 23 and up, a stored true is kept only while both coarse and fine location permissions
   * are granted; otherwise the flag is rewritten to false, so later reads skip the check. Below
   * API 23 the stored value is returned as is.
   */
  public static boolean getIsGeoEnabled() {
    boolean isGeoEnabled = sharedPreferences.getBoolean("IS_GEO_ENABLED_KEY", false);

    if (isGeoEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      boolean hasPermissions =
          (IxberexWeatherApp.getIxberexWeatherAppInstance()
                      .checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                  == PackageManager.PERMISSION_GRANTED
              && IxberexWeatherApp.getIxberexWeatherAppInstance()
                      .checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                  == PackageManager.PERMISSION_GRANTED);

      if (!hasPermissions) {
        saveIsGeoEnabled(false);
        return false;
      }
    }

    return isGeoEnabled;
  }

  /**
   * Indexes the languages_code array with the saved index, or 0 when none is saved; an index past
   * the end of the array throws.
   */
  public static String getCurrentAppLocale(Context context) {
    return context.getResources().getStringArray(R.array.languages_code)[getCurrentAppLocaleIndex()];
  }

  public static int getCurrentAppLocaleIndex() {
    return sharedPreferences.getInt("LANGUAGE_INDEX_KEY", 0);
  }

  /**
   * Tells a saved index 0 apart from no saved index, which getCurrentAppLocaleIndex cannot do.
   */
  public static boolean isContainsCurrentAppLocaleIndex() {
    return sharedPreferences.contains("LANGUAGE_INDEX_KEY");
  }

  public static SharedPreferences getSharedPreferences() {
    return sharedPreferences;
  }

  public static boolean getIsForecastAlive() {
    return sharedPreferences.getBoolean("IS_FORECAST_ALIVE", false);
  }

  public static void setIsForecastAlive(boolean isForecastAlive) {
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putBoolean("IS_FORECAST_ALIVE", isForecastAlive);
    editor.apply();
  }

  public static IxberexLocationEntity getLastKnownUserLocation() {
    float latitude =
        sharedPreferences.getFloat(KeysStrings.CURRENT_LOCATION_LATITUDE_KEY, DEFAULT_LOCATION_LATITUDE);
    float longitude =
        sharedPreferences.getFloat(KeysStrings.CURRENT_LOCATION_LONGITUDE_KEY, DEFAULT_LOCATION_LONGITUDE);

    return new IxberexLocationEntity(latitude, longitude);
  }

  /**
   * Coordinates are narrowed from double to float before storing, so reads return only float
   * precision.
   */
  public static void saveLastKnownUserLocation(double latitude, double longitude) {
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putFloat(KeysStrings.CURRENT_LOCATION_LATITUDE_KEY, (float) latitude);
    editor.putFloat(KeysStrings.CURRENT_LOCATION_LONGITUDE_KEY, (float) longitude);
    editor.apply();
  }

  public static String getLastKnownUserLocationName() {
    return sharedPreferences.getString(KeysStrings.CURRENT_LOCATION_NAME_KEY, DEFAULT_LOCATION_NAME);
  }

  public static void saveLastKnownUserLocationName(String userLocationName) {
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString(KeysStrings.CURRENT_LOCATION_NAME_KEY, userLocationName);
    editor.apply();
  }

  public static String getLastKnownUserLocationFullName() {
    return sharedPreferences.getString(KeysStrings.CURRENT_LOCATION_NAME_FULL_KEY, DEFAULT_LOCATION_NAME);
  }

  /**
   * Joins the non-null parts with commas and no spaces, e.g. City, Region, Country gives
   * "City,Region,Country", and a null region gives "City,Country". A null name followed by a
   * non-null part becomes the text "null".
   */
  public static void saveLastKnownUserLocationFullName(
      String userLocationName, String userLocationRegion, String userLocationCountry) {

    if (userLocationRegion != null) {
      userLocationName = userLocationName + ',' + userLocationRegion;
    }

    if (userLocationCountry != null) {
      userLocationName = userLocationName + ',' + userLocationCountry;
    }

    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString(KeysStrings.CURRENT_LOCATION_NAME_FULL_KEY, userLocationName);
    editor.apply();
  }
}
