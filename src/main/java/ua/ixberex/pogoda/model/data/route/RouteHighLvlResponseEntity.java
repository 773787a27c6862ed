/*
 * Outer Serializable wrapper that Gson fills from a route reply, holding the RouteResponseEntity
 * found under "response". Writing it out through Java serialization also needs that body to be
 * serializable.
 */
package ua.ixberex.pogoda.model.data.route;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RouteHighLvlResponseEntity implements Serializable {

    @SerializedName("response")
    private RouteResponseEntity routeResponseEntity;

    public RouteHighLvlResponseEntity() {
    }

    public RouteResponseEntity getRouteResponseEntity() {
        return routeResponseEntity;
    }

    public void setRouteResponseEntity(RouteResponseEntity routeResponseEntity) {
        this.routeResponseEntity = routeResponseEntity;
    }

}
