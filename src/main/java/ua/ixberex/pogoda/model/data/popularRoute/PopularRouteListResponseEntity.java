/*
 * Inner body of a popular-routes reply: a status code, the route list under "routes" and a text
 * under "message". Gson fills all three by reflection after calling the no-argument constructor.
 */
package ua.ixberex.pogoda.model.data.popularRoute;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PopularRouteListResponseEntity implements Serializable {

    @SerializedName("code")
    private int code;

    /**
     * Stays null when the JSON has no "routes" key, because there is no initializer, so callers
     * must check it before iterating.
     */
    @SerializedName("routes")
    private ArrayList<PopularFullRoutersEntity> popularFullRoutersEntities;

    @SerializedName("message")
    private String errorMessage;

    public PopularRouteListResponseEntity() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ArrayList<PopularFullRoutersEntity> getPopularFullRoutersEntities() {
        return popularFullRoutersEntities;
    }

    public void setPopularFullRoutersEntities(ArrayList<PopularFullRoutersEntity> popularFullRoutersEntities) {
        this.popularFullRoutersEntities = popularFullRoutersEntities;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
