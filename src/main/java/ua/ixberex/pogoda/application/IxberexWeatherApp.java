/*
 * Application subclass that starts Crashlytics through Fabric, keeps a static reference to itself
 * for code without a Context, resets the saved bottom menu position to 0 at each process start,
 * and reapplies the app's stored language whenever the configuration changes.
 */
package ua.ixberex.pogoda.application;

import android.app.Application;
import android.content.res.Configuration;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

import ua.ixberex.pogoda.utils.IxberexWeatherSaver;

public class IxberexWeatherApp extends Application {

    private static IxberexWeatherApp ixberexWeatherAppInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        ixberexWeatherAppInstance = this;
        IxberexWeatherSaver.savePreviousBottomMenuPosition(0);
    }

    public static IxberexWeatherApp getIxberexWeatherAppInstance() {
        return ixberexWeatherAppInstance;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sets the stored language as both the JVM default and the resources locale, so a system
        // configuration change keeps the app's chosen language.
        String currentLanguage = IxberexWeatherSaver.getCurrentAppLocale(this);
        Locale locale = new Locale(currentLanguage);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, null);
    }
}
