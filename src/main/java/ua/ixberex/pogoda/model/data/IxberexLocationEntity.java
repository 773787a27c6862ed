/*
 * Holder for a latitude and longitude as floats; both are set once in the constructor and only
 * read afterwards.
 */
package ua.ixberex.pogoda.model.data;

/**
 * A pair of coordinates as kept in SharedPreferences.
 */
public class IxberexLocationEntity {

    private float latitude;

    private float longitude;

    public IxberexLocationEntity(float latitude, float longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }
}
