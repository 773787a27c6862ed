/*
 * Outer wrapper of a location search reply; Gson places the "response" object into a
 * LocationResponse, which holds the code, locations and message.
 */
package ua.ixberex.pogoda.model.data.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationHighLevelResponse {

    @SerializedName("response")
    @Expose
    private LocationResponse response;

    public LocationResponse getResponse() {
        return response;
    }

    public void setResponse(LocationResponse response) {
        this.response = response;
    }

}
