/*
 * Gson model of one point along a route: its ItemLocation, distances to the neighbouring points,
 * the time since the start as text, and the WeatherEntity for that point. Being Serializable, the
 * whole object can be written through Java serialization, which also needs ItemLocation and
 * WeatherEntity to be serializable whenever those fields are non-null.
 */
package ua.ixberex.pogoda.model.data.route;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ua.ixberex.pogoda.model.data.forecast.WeatherEntity;
import ua.ixberex.pogoda.model.data.search.ItemLocation;

public class RouteEntity implements Serializable {

    @SerializedName("location")
    private ItemLocation itemLocation;

    /**
     * Both distances are longs that stay 0 when their keys are missing, so a missing value looks
     * the same as a real zero.
     */
    @SerializedName("distance_from_previous")
    private long distanceFromPrevious;

    @SerializedName("distance_to_next")
    private long distanceToNext;

    /**
     * Kept as the raw string from the reply; no parsing or unit handling happens here.
     */
    @SerializedName("time_from_start")
    private String timeFromStart;

    @SerializedName("weather")
    private WeatherEntity weatherEntity;

    public RouteEntity() {
    }

    public ItemLocation getItemLocation() {
        return itemLocation;
    }

    public void setItemLocation(ItemLocation itemLocation) {
        this.itemLocation = itemLocation;
    }

    public long getDistanceFromPrevious() {
        return distanceFromPrevious;
    }

    public void setDistanceFromPrevious(long distanceFromPrevious) {
        this.distanceFromPrevious = distanceFromPrevious;
    }

    public long getDistanceToNext() {
        return distanceToNext;
    }

    public void setDistanceToNext(long distanceToNext) {
        this.distanceToNext = distanceToNext;
    }

    public String getTimeFromStart() {
        return timeFromStart;
    }

    public void setTimeFromStart(String timeFromStart) {
        this.timeFromStart = timeFromStart;
    }

    public WeatherEntity getWeatherEntity() {
        return weatherEntity;
    }

    public void setWeatherEntity(WeatherEntity weatherEntity) {
        this.weatherEntity = weatherEntity;
    }

}
