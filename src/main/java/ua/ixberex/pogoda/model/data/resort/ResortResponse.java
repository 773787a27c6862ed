package ua.ixberex.pogoda.model.data.resort;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the resorts reply: status code, the resorts and an optional error message.
 */
public class ResortResponse {

    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("resorts")
    @Expose
    private List<ResortItem> resortItems;

    @SerializedName("message")
    @Expose
    private String errorMessage;

    public int getCode() {
        return code;
    }

    public List<ResortItem> getResortItems() {
        return resortItems;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
