package ua.ixberex.pogoda.model.data.popularRoute;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One end of a popular route. Region and country may be null.
 */
public class PopularRouteEntity implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("region_name")
    private String regionName;

    @SerializedName("country_name")
    private String countryName;

    public String getName() {
        return name;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getCountryName() {
        return countryName;
    }
}
