package ua.ixberex.pogoda.model.data.route;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Body of the route reply: status code, the stops from start to end, total distance in metres,
 * duration in seconds, average speed and the start date ("yyyy-MM-dd'T'HH:mm").
 */
public class RouteResponseEntity implements Serializable {

    @SerializedName("code")
    private int responseCode;

    @SerializedName("message")
    private String errorMessage;

    @SerializedName("locations")
    private ArrayList<RouteEntity> locations;

    @SerializedName("distance")
    private long distance;

    @SerializedName("duration")
    private double duration;

    @SerializedName("speed")
    private String speed;

    @SerializedName("date")
    private String date;

    public int getResponseCode() {
        return responseCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public ArrayList<RouteEntity> getLocations() {
        return locations;
    }

    public long getDistance() {
        return distance;
    }

    public double getDuration() {
        return duration;
    }

    public String getSpeed() {
        return speed;
    }

    public String getDate() {
        return date;
    }
}
