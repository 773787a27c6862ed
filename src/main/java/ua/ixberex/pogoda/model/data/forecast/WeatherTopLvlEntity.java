package ua.ixberex.pogoda.model.data.forecast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Current conditions, the hourly list for the coming day, the week (four entries per day) and the
 * month (one entry per day).
 */
public class WeatherTopLvlEntity {

    @SerializedName("current")
    @Expose
    private WeatherEntity currentWeather;

    @SerializedName("day")
    @Expose
    private ArrayList<WeatherEntity> dayWeatherList;

    @SerializedName("week")
    @Expose
    private ArrayList<WeatherEntity> weekWeatherList;

    @SerializedName("month")
    @Expose
    private ArrayList<WeatherEntity> monthWeatherList;

    public WeatherEntity getCurrentWeather() {
        return currentWeather;
    }

    public ArrayList<WeatherEntity> getDayWeatherList() {
        return dayWeatherList;
    }

    public ArrayList<WeatherEntity> getWeekWeatherList() {
        return weekWeatherList;
    }

    public ArrayList<WeatherEntity> getMonthWeatherList() {
        return monthWeatherList;
    }
}
