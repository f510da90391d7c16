// Stand-in for the Google consent SDK's com.google.ads.consent.ConsentInformation: one instance per
// application. An update answers the status last stored with setConsentStatus (kept in this
// stand-in's own SharedPreferences, UNKNOWN at first), posted to the main looper, and the user's
// location is always taken as unknown (so isRequestLocationInEeaOrUnknown is true).
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    private static final String PREFS = "consent_stand_in";
    private static final String KEY_STATUS = "consent_status";

    private static ConsentInformation instance;

    private final Context appContext;

    private ConsentInformation(Context appContext) {
        this.appContext = appContext;
    }

    /** A new instance is made when the application changes (as between Robolectric tests). */
    public static synchronized ConsentInformation getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            instance = new ConsentInformation(app);
        }
        return instance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(getConsentStatus());
            }
        });
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        prefs().edit().putString(KEY_STATUS, consentStatus.name()).apply();
    }

    public ConsentStatus getConsentStatus() {
        String name = prefs().getString(KEY_STATUS, ConsentStatus.UNKNOWN.name());
        try {
            return ConsentStatus.valueOf(name);
        } catch (IllegalArgumentException e) {
            return ConsentStatus.UNKNOWN;
        }
    }

    private SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
