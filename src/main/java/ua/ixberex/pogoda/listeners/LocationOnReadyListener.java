package ua.ixberex.pogoda.listeners;

/**
 * Receives the coordinates found by IxberexWeatherLocationManager, as decimal strings.
 */
public interface LocationOnReadyListener {
    void onLoadLocationObtain(String latitude, String longitude, String languageCode);
}
