package ua.ixberex.pogoda.model.data.forecast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Outer wrapper; the forecast is nested under the "response" key.
 */
public class ResponseWeatherHighLevelEntity {

    @SerializedName("response")
    @Expose
    private ResponseWeatherEntity responseWeatherEntity;

    public ResponseWeatherEntity getResponseWeatherEntity() {
        return responseWeatherEntity;
    }
}
