// Stand-in for Google Mobile Ads' com.google.ads.mediation.admob.AdMobAdapter: the app only names the
// class (as the key of its network extras), so it is empty.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
