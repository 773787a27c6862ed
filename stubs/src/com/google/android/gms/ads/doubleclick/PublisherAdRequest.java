// Stand-in for the ad SDK's ad request (an ad service, not rebuilt here). It carries nothing.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    /** The ad SDK's "no fill" error code, which every load request of this stand-in ends in. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
