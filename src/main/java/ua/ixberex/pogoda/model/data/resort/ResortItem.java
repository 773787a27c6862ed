/*
 * Pairs one resort's ResortInfo, read from the "resort" key, with its ResortWeather, read from
 * "weather". The accessors are named after the info type rather than the JSON key, but they read
 * and write the same field.
 */
package ua.ixberex.pogoda.model.data.resort;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResortItem {

    @SerializedName("resort")
    @Expose
    private ResortInfo resort;

    @SerializedName("weather")
    @Expose
    private ResortWeather weather;

    public ResortInfo getResortInfo() {
        return resort;
    }

    public void setResortInfo(ResortInfo resort) {
        this.resort = resort;
    }

    public ResortWeather getWeather() {
        return weather;
    }

    public void setWeather(ResortWeather weather) {
        this.weather = weather;
    }
}
