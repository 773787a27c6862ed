/*
 * Gson model of a resort's descriptive part: its name and a RestTypes flag set under "rest_types".
 * Because the fields carry @Expose, they are kept even when Gson is built to honour only exposed
 * fields.
 */
package ua.ixberex.pogoda.model.data.resort;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResortInfo {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("rest_types")
    @Expose
    private RestTypes restTypes;

    public RestTypes getRestTypes() {
        return restTypes;
    }

    public void setRestTypes(RestTypes restTypes) {
        this.restTypes = restTypes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
