package ua.ixberex.pogoda.model.data.forecast;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wind direction as an eight-point code ("N", "NE" ... "NW") and speed in m/s.
 */
public class WindEntity {

    @SerializedName("direction")
    @Expose
    private String direction;

    @SerializedName("speed")
    @Expose
    private int speed;

    public String getDirection() {
        return direction;
    }

    public int getSpeed() {
        return speed;
    }
}
