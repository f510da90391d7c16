// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdError. The stand-in ads never fail,
// so nothing creates one; callers only receive the type.
package com.google.android.gms.ads;

public class AdError {
}
