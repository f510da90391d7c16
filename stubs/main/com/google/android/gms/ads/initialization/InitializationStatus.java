// Stand-in for Google Mobile Ads' com.google.android.gms.ads.initialization.InitializationStatus:
// the value handed to OnInitializationCompleteListener; it carries nothing here.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
