// Stand-in for the Google consent SDK's com.google.ads.consent.ConsentForm and its Builder: no form is
// displayed. load() reports onConsentFormLoaded; show() reports onConsentFormOpened and then
// onConsentFormClosed(NON_PERSONALIZED, false), i.e. the user picked non-personalized ads and did not
// ask for the ad-free version. Every report is posted to the main looper, never made inside the call.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {

    private final ConsentFormListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private ConsentForm(Builder builder) {
        this.listener = builder.listener;
    }

    public void load() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConsentFormLoaded();
                }
            }
        });
    }

    public void show() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConsentFormOpened();
                }
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, Boolean.FALSE);
                }
            }
        });
    }

    public static class Builder {

        private ConsentFormListener listener;

        /** The privacy-policy URL is accepted and not used. */
        public Builder(Context context, URL privacyPolicyUrl) {
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public Builder withAdFreeOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
