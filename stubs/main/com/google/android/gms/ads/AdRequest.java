// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest and its Builder: the request
// object the app passes to every load. Nothing is sent anywhere.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        /** Accepted and ignored (the app adds {"npa": "1"} for non-personalized ads). */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
