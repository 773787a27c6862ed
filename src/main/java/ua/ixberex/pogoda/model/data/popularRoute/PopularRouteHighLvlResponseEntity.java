/*
 * Wraps the "response" object of a popular-routes reply; only a getter exists, so Gson fills the
 * field by reflection.
 */
package ua.ixberex.pogoda.model.data.popularRoute;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PopularRouteHighLvlResponseEntity implements Serializable {

    @SerializedName("response")
    private PopularRouteListResponseEntity popularRouteResponseEntity;

    public PopularRouteHighLvlResponseEntity() {
    }

    public PopularRouteListResponseEntity getPopularRouteResponseEntity() {
        return popularRouteResponseEntity;
    }
}
