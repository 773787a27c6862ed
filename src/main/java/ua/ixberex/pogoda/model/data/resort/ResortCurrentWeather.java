/*
 * Gson model of one resort weather reading: a date kept as a string, a TempEntity, and an icon
 * name that the getter reshapes.
 */
package ua.ixberex.pogoda.model.data.resort;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ua.ixberex.pogoda.model.data.forecast.TempEntity;

public class ResortCurrentWeather {

    @SerializedName("dt")
    @Expose
    private String date;

    @SerializedName("temp")
    @Expose
    private TempEntity temp;

    @SerializedName("icon")
    @Expose
    private String icon;

    public String getDate() {
        return date;
    }

    public String getIcon() {
        // Splits wherever a non-digit is followed by a digit and joins the first two pieces with
        // an underscore, so "abc12" gives "abc_12". The code expects at least one such boundary.
        if (icon != null) {
            String[] icons = icon.split("(?<=\\D)(?=\\d)");
            return icons[0] + '_' + icons[1];
        } else {
            return null;
        }
    }

    public TempEntity getTemp() {
        return temp;
    }


}
