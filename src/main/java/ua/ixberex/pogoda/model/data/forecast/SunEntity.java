/*
 * Gson model for the "sun" object; "rise" and "set" are read as plain strings, and either stays
 * null when the server omits it.
 */
package ua.ixberex.pogoda.model.data.forecast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sunrise and sunset times as display strings ("HH:mm").
 */
public class SunEntity {

    @SerializedName("rise")
    @Expose
    private String rise;

    @SerializedName("set")
    @Expose
    private String set;

    public String getRise() {
        return rise;
    }

    public String getSet() {
        return set;
    }
}
