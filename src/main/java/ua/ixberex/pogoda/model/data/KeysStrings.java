/*
 * Key names for storing the current location's latitude, longitude, short name and full name; each
 * key's text equals its constant's name.
 */
package ua.ixberex.pogoda.model.data;

/**
 * SharedPreferences keys for the last known user location.
 */
public class KeysStrings {

    public static final String CURRENT_LOCATION_LATITUDE_KEY = "CURRENT_LOCATION_LATITUDE_KEY";
    public static final String CURRENT_LOCATION_LONGITUDE_KEY = "CURRENT_LOCATION_LONGITUDE_KEY";
    public static final String CURRENT_LOCATION_NAME_KEY = "CURRENT_LOCATION_NAME_KEY";
    public static final String CURRENT_LOCATION_NAME_FULL_KEY = "CURRENT_LOCATION_NAME_FULL_KEY";
}
