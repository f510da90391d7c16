/*
 * Shows one app-open ad per process over whatever screen is in front. The class registers itself
 * for activity callbacks, so currentActivity follows the resumed screen. The ad can be shown by
 * whichever comes last, the load finishing or an activity resuming. showAdIfAvailable needs both
 * an ad and a screen in front, and gosterildi stops any second showing.
 */
package com.aldera.notessafe;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads the app-open ad through GdprClass when the app starts and shows it once over the screen
 * in front.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Stays null until a load succeeds, and goes back to null after a failed load or after the ad
     * is dismissed.
     */
    private AppOpenAd appOpenAd;
    /**
     * Null between a screen's pause and the next resume.
     */
    private Activity currentActivity;
    /**
     * Nothing here resets this flag, so a later ad is never shown in the same process.
     */
    private boolean gosterildi = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering in Application.onCreate, before any activity exists, ensures the first
        // screen's resume is seen.
        registerActivityLifecycleCallbacks(this);
        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                appOpenAd = ad;
                showAdIfAvailable();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                appOpenAd = null;
            }
        };
        // The load result comes back through loadCallback.
        new GdprClass(this, this, loadCallback, true).initialize();
    }

    private void showAdIfAvailable() {
        // For example, if the ad loads while no screen is resumed, this returns, and the next
        // onActivityResumed tries again.
        if (gosterildi || appOpenAd == null || currentActivity == null) {
            return;
        }
        // The flag is set before show, so a resume caused by the ad itself cannot show it a second
        // time.
        gosterildi = true;
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
            }
        });
        appOpenAd.show(currentActivity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
        showAdIfAvailable();
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Clears the field only when the paused screen is the tracked one, so a late pause of
        // another screen does not drop the current one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
