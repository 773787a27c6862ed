package ua.ixberex.pogoda.model.data.forecast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Forecast body: status code, one entry per location, the people's prediction (HTML text) and an
 * optional error message.
 */
public class ResponseWeatherEntity {

    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("locations")
    @Expose
    private ArrayList<LocationInfoEntity> locations;

    @SerializedName("prediction")
    @Expose
    private String prediction;

    @SerializedName("message")
    @Expose
    private String errorMessage;

    public int getCode() {
        return code;
    }

    public ArrayList<LocationInfoEntity> getLocations() {
        return locations;
    }

    public String getPrediction() {
        return prediction;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
