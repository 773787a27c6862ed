/*
 * Gson model for a server location with a numeric id, a name and optional region and country
 * names. The id is a boxed Integer, so it is null rather than 0 when the reply lacks it.
 */
package ua.ixberex.pogoda.model.data.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A location as the server describes it. Region and country may be null.
 */
public class ItemLocation {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("region_name")
    @Expose
    private String regionName;

    @SerializedName("country_name")
    @Expose
    private String countryName;

    public Integer getId() {
        return id;
    }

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
