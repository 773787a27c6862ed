/*
 * Gson model for the "temp" object holding current, maximum and minimum temperature as strings,
 * kept exactly as the server sends them, so no number parsing happens here.
 */
package ua.ixberex.pogoda.model.data.forecast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Temperatures as display strings, without the degree sign.
 */
public class TempEntity {

    @SerializedName("current")
    @Expose
    private String current;

    @SerializedName("max")
    @Expose
    private String max;

    @SerializedName("min")
    @Expose
    private String min;

    public String getCurrent() {
        return current;
    }

    public String getMax() {
        return max;
    }

    public String getMin() {
        return min;
    }
}
