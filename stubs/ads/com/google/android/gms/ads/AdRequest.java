/*
 * Stand-in for the ad service's request, which is not rebuilt here: the builder takes the test
 * devices that the screens name, and the request it builds carries nothing, as no ad is served.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {

        /**
         * Drops deviceId; the real builder records it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
