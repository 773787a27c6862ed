/*
 * Gson model for one weather reading, used both for the current moment and for each entry of the
 * day, week and month lists. The nested "temp", "wind" and "sun" objects map to their own entity
 * types. Primitive int fields read as 0 when their key is missing, while precipitation is an
 * Integer so that its absence stays visible as null.
 */
package ua.ixberex.pogoda.model.data.forecast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Weather at one moment: date ("yyyy-MM-dd'T'HH:mm"), temperatures, icon drawable name,
 * description and the details shown in the expanded day rows and route stops.
 */
public class WeatherEntity {

    @SerializedName("dt")
    @Expose
    private String date;

    @SerializedName("temp")
    @Expose
    private TempEntity temp;

    @SerializedName("icon")
    @Expose
    private String icon;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("background_link")
    @Expose
    private String backgroundLink;

    @SerializedName("animation_id")
    @Expose
    private int animationId;

    /**
     * Percent; null when the server sends none.
     */
    @SerializedName("precipitation")
    @Expose
    private Integer precipitation;

    /**
     * Unlike precipitation, a missing average reads as 0 and cannot be told apart from a real
     * zero.
     */
    @SerializedName("precipitation_avg")
    @Expose
    private int precipitationAvg;

    @SerializedName("humidity_avg")
    @Expose
    private int humidityAvg;

    @SerializedName("pressure_avg")
    @Expose
    private int pressureAvg;

    @SerializedName("storm_chance")
    @Expose
    private int stormChance;

    /**
     * Moon phase, 0 to 7.
     */
    @SerializedName("mp_index")
    @Expose
    private int mpIndex;

    /**
     * Null when the reply has no "wind" object, so reading its direction or speed needs a check
     * first.
     */
    @SerializedName("wind")
    @Expose
    private WindEntity wind;

    @SerializedName("sun")
    @Expose
    private SunEntity sun;

    public String getDate() {
        return date;
    }

    public TempEntity getTemp() {
        return temp;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public String getBackgroundLink() {
        return backgroundLink;
    }

    public int getAnimationId() {
        return animationId;
    }

    public Integer getPrecipitation() {
        return precipitation;
    }

    public int getPrecipitationAvg() {
        return precipitationAvg;
    }

    public int getHumidityAvg() {
        return humidityAvg;
    }

    public int getPressureAvg() {
        return pressureAvg;
    }

    public int getStormChance() {
        return stormChance;
    }

    public int getMpIndex() {
        return mpIndex;
    }

    /**
     * The only setter here: a caller may overwrite the moon phase after parsing, so the value read
     * later can differ from the one the server sent.
     */
    public void setMpIndex(int mpIndex) {
        this.mpIndex = mpIndex;
    }

    public WindEntity getWind() {
        return wind;
    }

    public SunEntity getSun() {
        return sun;
    }
}
