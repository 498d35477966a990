// Stand-in for Google Mobile Ads' AdRequest (Google Play services): only what the app calls; no ad is served.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
