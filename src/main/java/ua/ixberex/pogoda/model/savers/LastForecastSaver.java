/*
 * Caches the latest forecast in private SharedPreferences as a Gson JSON string, together with the
 * second it was saved. Saving writes both values through one editor. Loading parses the stored
 * string again on every call, so it returns what the last save wrote rather than the field in
 * memory.
 */
package ua.ixberex.pogoda.model.savers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.Calendar;

import ua.ixberex.pogoda.model.data.forecast.ResponseWeatherEntity;

public class LastForecastSaver {

    private SharedPreferences mPreferences;

    private ResponseWeatherEntity responseWeatherEntity;

    public LastForecastSaver(Context context) {
        this.mPreferences = context.getSharedPreferences("LAST_FORECAST_SAVER_KEY", Context.MODE_PRIVATE);
    }

    public ResponseWeatherEntity getResponseWeatherEntity() {
        Gson gson = new Gson();

        String stringGson = mPreferences.getString("PREFERENCES_LAST_FORECAST_KEY", "");

        // Also overwrites the cached field with whatever was just parsed, which replaces any
        // object kept from an earlier save.
        responseWeatherEntity = gson.fromJson(stringGson, ResponseWeatherEntity.class);

        return responseWeatherEntity;
    }

    /**
     * Seconds since the epoch of the last save, 0 when no forecast was ever saved.
     */
    public int getResponseTime () {
        return mPreferences.getInt("PREFERENCES_LAST_FORECAST_TIME_KEY",0);
    }

    public void setResponseWeatherEntity(ResponseWeatherEntity responseWeatherEntity) {

        // Whole seconds since the epoch, so the age of the saved forecast can be told.
        int seconds = (int) (Calendar.getInstance().getTimeInMillis() / 1000);

        this.responseWeatherEntity = responseWeatherEntity;

        Gson gson = new Gson();

        String stringGson = gson.toJson(responseWeatherEntity);

        // Both keys go into one editor, so the JSON and its timestamp are applied together; apply
        // updates memory at once and writes to disk in the background.
        mPreferences.edit().putString("PREFERENCES_LAST_FORECAST_KEY", stringGson).putInt("PREFERENCES_LAST_FORECAST_TIME_KEY", seconds).apply();
    }
}
