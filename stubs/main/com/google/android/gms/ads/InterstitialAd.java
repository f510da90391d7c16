// Stand-in for the older Google Mobile Ads interstitial API, com.google.android.gms.ads.InterstitialAd,
// used only by the root-package DataActivity (constructor, setAdUnitId, setAdListener, isLoaded, show).
// That code never asks it to load, so it is never loaded and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Always false: nothing loads this ad. */
    public boolean isLoaded() {
        return false;
    }

    /** Does nothing, as for any ad that is not loaded. */
    public void show() {
    }
}
