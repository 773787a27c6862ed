/*
 * Gets device coordinates for weather requests. getLocation picks the network provider over GPS,
 * registers a listener, and at once hands the caller either the last known fix or the saved
 * coordinates. It then starts a 10-second timer that stops updates if no new fix has arrived. When
 * both providers are off, it asks Play Services to show the location settings dialog instead. A
 * fix from the listener is only saved and ends the updates; the caller is not called again from
 * there. The listener, the manager and the locationIsChanged flag are shared between getLocation,
 * the timer and stopCheckLocation.
 */
package ua.ixberex.pogoda.services;

import android.Manifest;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.Timer;
import java.util.TimerTask;

import ua.ixberex.pogoda.base.baseActivities.IxberexWeatherBaseActivity;
import ua.ixberex.pogoda.listeners.LocationOnReadyListener;
import ua.ixberex.pogoda.model.data.IxberexLocationEntity;
import ua.ixberex.pogoda.utils.IxberexWeatherSaver;

public class IxberexWeatherLocationManager {

    /**
     * Used both as the timer delay and as the interval in the settings check.
     */
    public static final int TEN_SECONDS_IN_MILLIS = 10 * 1000;
    /**
     * Set by the listener on a fix and read by the timer to decide whether it still has to stop
     * updates.
     */
    private boolean locationIsChanged = false;
    private LocationManager locationManager;
    private String languageCode;
    private Location lastLocation;
    private LocationListener locationListener;
    private IxberexWeatherBaseActivity ixberexWeatherBaseActivity;
    private LocationOnReadyListener locationOnReadyListener;

    public IxberexWeatherLocationManager(IxberexWeatherBaseActivity ixberexWeatherBaseActivity) {
        this.ixberexWeatherBaseActivity = ixberexWeatherBaseActivity;
    }

    /**
     * Получение геолокации: слушателю передаются последние известные
     * координаты или сохранённое значение, затем запускается таймер
     * остановки обновлений координат
     *
     * @param locationOnReadyListener - обьект, который ждет
     *                                передачи новых координат
     */
    public void getLocation(LocationOnReadyListener locationOnReadyListener) {

        this.locationOnReadyListener = locationOnReadyListener;
        // Reset so a fix from an earlier call does not keep this call's timer from stopping
        // updates.
        locationIsChanged = false;

        languageCode = IxberexWeatherSaver.getCurrentAppLocale(ixberexWeatherBaseActivity);
        // Removes any listener left from an earlier call before a new one is registered.
        stopCheckLocation();
        locationManager = (LocationManager) ixberexWeatherBaseActivity.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsIsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean netProviderIsEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        //  getting GPS status
        if (!gpsIsEnabled && !netProviderIsEnabled) {
            showLocationSettingsDialog();
        } else {
            // if GPS or Network Enabled get location using Provider
            String provider;
            // With both providers on, the network provider wins; GPS is used only when the network
            // provider is off.
            if (netProviderIsEnabled) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else {
                provider = LocationManager.GPS_PROVIDER;
            }
            // Either the fine or the coarse permission is enough.
            boolean permissionsOk = ActivityCompat.checkSelfPermission(ixberexWeatherBaseActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(ixberexWeatherBaseActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (!permissionsOk) {
                // Returns before anything is registered, so the caller gets no coordinates and no
                // timer is started.
                return;
            }
            setLocationListener();
            // At most one update every 1000 ms, and only after a move of 5000 meters. Without a
            // looper argument, updates arrive on the calling thread.
            locationManager.requestLocationUpdates(provider, 1000, 5000, locationListener);
            // May be null when the provider has no cached fix; startRequestWithLastLocation then
            // uses the saved coordinates.
            lastLocation = locationManager.getLastKnownLocation(provider);
            // Answers the caller right away instead of waiting for the first update.
            startRequestWithLastLocation(this.locationOnReadyListener);
        }
        // Also runs when both providers are off, so a listener left from an earlier call is still
        // stopped.
        startTimerToLoadLast();
    }

    private void showLocationSettingsDialog() {

        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(ixberexWeatherBaseActivity).addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(TEN_SECONDS_IN_MILLIS);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);


        // The callback disconnects the client once the status arrives.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(settingsResult -> {
            // The client is needed only for this one check.
            googleApiClient.disconnect();
            final Status status = settingsResult.getStatus();
            // Only RESOLUTION_REQUIRED acts: it starts the system dialog with request code 7,
            // whose result goes to the activity. The other codes are only logged, and any unlisted
            // code is ignored.
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    Log.i("mapActivity", "All location settings are satisfied.");
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    Log.i("mapActivity", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                    try {
                        // Show the dialog by calling startResolutionForResult()

                        status.startResolutionForResult(ixberexWeatherBaseActivity, 7);

                    } catch (IntentSender.SendIntentException e) {
                        Log.i("mapActivity", "PendingIntent unable to execute request.");
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    Log.i("mapActivity", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                    break;
            }
        });
    }


    /**
     * Создание таймера, который останавливает обновление координат,
     * если они не изменились за 10 секунд
     */
    private void startTimerToLoadLast() {
        // The check is posted back to the calling thread, the same one that receives location
        // updates, so locationIsChanged and stopCheckLocation are used from a single thread.
        Handler handler = new Handler(Looper.myLooper()); //Execute on the calling thread
        // The Timer runs its task on its own background thread, which is why the task posts to the
        // handler.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer runs this once, so its thread is ended whether or not a fix came.
                timer.cancel();
                handler.post(() -> {
                    // If a fix already came, the listener has already removed itself.
                    if (!locationIsChanged) {
                        stopCheckLocation();
                    }
                });
            }

        }, TEN_SECONDS_IN_MILLIS); //Once after 10 sec
    }

    /**
     * Слушатель получения новых координат
     */
    private void setLocationListener() {
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Tells the pending timer task that updates are already stopped.
                locationIsChanged = true;
                // Stored so later calls without a fresh fix fall back to these coordinates.
                IxberexWeatherSaver.saveLastKnownUserLocation(location.getLatitude(), location.getLongitude());
                // Updates end after the first fix.
                stopCheckLocation();
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {

            }
        };

    }

    /**
     * Can also be called on its own with a new listener; it reuses lastLocation from the latest
     * getLocation. Coordinates go out as decimal strings, so a latitude of 50.45 is passed as
     * "50.45", together with the language code.
     */
    public void startRequestWithLastLocation(LocationOnReadyListener locationOnReadyListener) {
        this.locationOnReadyListener = locationOnReadyListener;

        if (lastLocation != null) {
            IxberexWeatherSaver.saveLastKnownUserLocation(lastLocation.getLatitude(), lastLocation.getLongitude());
            this.locationOnReadyListener.onLoadLocationObtain(String.valueOf(lastLocation.getLatitude()),
                    String.valueOf(lastLocation.getLongitude()), languageCode);
        } else {
            // Used when the provider had no cached fix; this value comes from the last one saved.
            IxberexLocationEntity savedLocation = IxberexWeatherSaver.getLastKnownUserLocation();
            this.locationOnReadyListener.onLoadLocationObtain(String.valueOf(savedLocation.getLatitude()),
                    String.valueOf(savedLocation.getLongitude()), languageCode);
        }
    }

    /**
     * Завершение геолокационного обнаружения
     */
    public void stopCheckLocation() {
        // Does nothing until getLocation has set the manager and a listener. Removal is skipped
        // when neither location permission is held.
        if (locationManager != null) {
            if (locationListener != null) {
                boolean permissionsOk = ActivityCompat.checkSelfPermission(ixberexWeatherBaseActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(ixberexWeatherBaseActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;

                if (permissionsOk) {

                    locationManager.removeUpdates(locationListener);
                }
            }
        }
    }

}
