/*
 * Groups a resort's weather: one ResortCurrentWeather for "current" and a list of the same type
 * for "month". Each list entry is therefore parsed, and its icon reshaped, exactly like the
 * current reading.
 */
package ua.ixberex.pogoda.model.data.resort;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResortWeather {

    @SerializedName("current")
    @Expose
    private ResortCurrentWeather resortCurrentWeather;

    /**
     * Null when the reply has no "month" key, since Gson does not supply an empty list.
     */
    @SerializedName("month")
    @Expose
    private ArrayList<ResortCurrentWeather> resortMonthWeatherList;

    public ResortCurrentWeather getResortCurrentWeather() {
        return resortCurrentWeather;
    }

    public void setResortCurrentWeather(ResortCurrentWeather resortCurrentWeather) {
        this.resortCurrentWeather = resortCurrentWeather;
    }

    public ArrayList<ResortCurrentWeather> getResortMonthWeatherList() {
        return resortMonthWeatherList;
    }

    public void setResortMonthWeatherList(ArrayList<ResortCurrentWeather> resortMonthWeatherList) {
        this.resortMonthWeatherList = resortMonthWeatherList;
    }

}
