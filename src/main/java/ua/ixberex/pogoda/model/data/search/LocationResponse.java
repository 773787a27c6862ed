/*
 * Body of a location search reply: a numeric status code, the matching ItemLocation list, and an
 * error text under "message".
 */
package ua.ixberex.pogoda.model.data.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationResponse {

    @SerializedName("code")
    private int code;

    /**
     * The explicit null initializer changes nothing: the field stays null when "locations" is
     * missing, so callers must check it before use.
     */
    @SerializedName("locations")
    private List<ItemLocation> locations = null;

    @SerializedName("message")
    private String errorMessage;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ItemLocation> getLocations() {
        return locations;
    }

    public void setLocations(List<ItemLocation> locations) {
        this.locations = locations;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

}
