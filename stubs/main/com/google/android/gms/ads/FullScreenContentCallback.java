// Stand-in for Google Mobile Ads' com.google.android.gms.ads.FullScreenContentCallback: events of a
// full-screen (interstitial / app-open) ad. Every method does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
