// Stand-in for Google Mobile Ads' InterstitialAd (Google Play services): never loaded; no ad is served.
package com.google.android.gms.ads;

public class InterstitialAd {

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
