/*
 * Gson model pairing one location with its weather; the "location" and "weather" JSON objects map
 * onto the two fields, each left null when its key is absent.
 */
package ua.ixberex.pogoda.model.data.forecast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ua.ixberex.pogoda.model.data.search.ItemLocation;

/**
 * A location together with its forecast.
 */
public class LocationInfoEntity {

    @SerializedName("location")
    @Expose
    private ItemLocation itemLocation;

    @SerializedName("weather")
    @Expose
    private WeatherTopLvlEntity weatherTopLvlEntity;

    public ItemLocation getItemLocation() {
        return itemLocation;
    }

    public WeatherTopLvlEntity getWeatherTopLvlEntity() {
        return weatherTopLvlEntity;
    }
}
