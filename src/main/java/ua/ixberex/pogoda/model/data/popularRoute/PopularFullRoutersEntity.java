/*
 * Gson model of one popular route: a start and an end point, each a PopularRouteEntity read from
 * "route_from" and "route_to", plus a numeric "distance". It is Serializable so it can be written
 * out whole through Java serialization.
 */
package ua.ixberex.pogoda.model.data.popularRoute;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PopularFullRoutersEntity implements Serializable {

    @SerializedName("route_from")
    private PopularRouteEntity routeFrom;

    @SerializedName("route_to")
    private PopularRouteEntity routeTo;

    /**
     * A long that stays 0 when the key is missing, which reads the same as a real zero distance.
     */
    @SerializedName("distance")
    private long distance;

    public PopularFullRoutersEntity() {
    }

    public PopularRouteEntity getRouteFrom() {
        return routeFrom;
    }

    public void setRouteFrom(PopularRouteEntity routeFrom) {
        this.routeFrom = routeFrom;
    }

    public PopularRouteEntity getRouteTo() {
        return routeTo;
    }

    public void setRouteTo(PopularRouteEntity routeTo) {
        this.routeTo = routeTo;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }
}
