/*
 * Top-level wrapper that Gson fills from a resort reply, exposing the body under "response" as a
 * ResortResponse; it carries no status of its own.
 */
package ua.ixberex.pogoda.model.data.resort;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResortItemHighLevelResponse {

    @SerializedName("response")
    @Expose
    private ResortResponse resortResponse;

    public ResortResponse getResortResponse() {
        return resortResponse;
    }

    public void setResortResponse(ResortResponse resortResponse) {
        this.resortResponse = resortResponse;
    }

}
