// Stand-in for Google Mobile Ads' com.google.android.gms.ads.LoadAdError: the error given when an ad
// fails to load (never happens with these stand-ins).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
