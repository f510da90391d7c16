/*
 * Checks the user's ad-consent status with the consent SDK and then shows the consent form, shows
 * a notice, or loads ads with a personalized or non-personalized request. initialize is the entry
 * point. Its callback either calls formGoster or goes straight to showPersonalizedAds, and a
 * closed form stores the user's choice and also continues into showPersonalizedAds.
 * showPersonalizedAds first runs setAd, which sizes the banner and reads the stored ad switch,
 * then loads the banner and either an app-open ad or an interstitial. The public fields activity,
 * mydata, sure and selectedDifficulty are read when an interstitial is dismissed, so activity must
 * be set before that ad closes.
 */
package com.aldera.notessafe;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.aldera.notessafe.activities.NewDataActivity;
import com.aldera.notessafe.sudoku.BilgilendirmeActivity;
import com.aldera.notessafe.sudoku.OyunActivity;
import com.aldera.notessafe.sudoku.OyunBitti;

import java.net.MalformedURLException;
import java.net.URL;

public class GdprClass {

    private ConsentForm form;
    /**
     * Static, so it is shared by every instance: while one form is on screen, no other instance
     * shows a second one until onConsentFormClosed resets it.
     */
    private static boolean isShow = false;
    private Context ctx;
    private AdView mAdView;
    private ConsentInfoUpdateListener consentInfoUpdateListener;
    /**
     * When true, initialize always shows the form inside the EEA (or unknown location) and the
     * notice outside it, instead of acting on a stored status.
     */
    private boolean constentUpdate = false;
    /**
     * Set by setAd from the stored preference; when true, every load in showPersonalizedAds is
     * skipped.
     */
    private boolean reklam = false;

    private SharedPreferences adsVeri;
    private String showAds;
    /**
     * Selects the app-open load path in showPersonalizedAds and stops initialize from opening the
     * form when the status is unknown.
     */
    private boolean appOpen = false;
    private static final String AD_UNIT_ID_appOpen = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";


    private MyApplication myApplication;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;

    private FrameLayout adContainerView;
    /**
     * A non-null value means an interstitial is already held, so showPersonalizedAds does not
     * request another one; it is cleared again on dismiss or failed show.
     */
    public InterstitialAd mInterstitialAd;

    /**
     * Chooses the screen opened after the interstitial is dismissed: newdata, oyun, oyunbitti or
     * instructions.
     */
    public String activity;
    public Veri mydata;
    public String sure;
    public int selectedDifficulty;

    /**
     * Each constructor sets only the views and flags it receives; every other field stays null or
     * false, and that decides which ads showPersonalizedAds loads.
     */
    public GdprClass(Context ctx){
        this.ctx = ctx;
    }

    public GdprClass(Context ctx, ConsentInfoUpdateListener consentInfoUpdateListener){
        this.ctx = ctx;
        this.consentInfoUpdateListener = consentInfoUpdateListener;
    }

    public GdprClass(Context ctx, AdView mAdView){
        this.ctx = ctx;
        this.mAdView = mAdView;
    }

    public GdprClass(Context ctx, AdView mAdView, boolean constentUpdate){
        this.ctx = ctx;
        this.mAdView = mAdView;
        this.constentUpdate = constentUpdate;
    }

    /**
     * Without mAdView this instance loads no banner; only the app-open ad goes to loadCallback.
     */
    public GdprClass(Context ctx, MyApplication myApplication,AppOpenAd.AppOpenAdLoadCallback loadCallback, boolean appOpen){
        this.myApplication = myApplication;
        this.loadCallback = loadCallback;
        this.appOpen = appOpen;
        this.ctx = ctx;
    }

    public GdprClass(Context ctx, AdView mAdView, InterstitialAd mInterstitialAd) {
        this.ctx = ctx;
        this.mAdView = mAdView;
        this.mInterstitialAd = mInterstitialAd;

    }

    public GdprClass(Context ctx, AdView mAdView, InterstitialAd mInterstitialAd, boolean constentUpdate){
        this.ctx = ctx;
        this.mAdView = mAdView;
        this.mInterstitialAd = mInterstitialAd;
        this.constentUpdate = constentUpdate;
    }

    public GdprClass(Context ctx, AdView mAdView,FrameLayout adContainerView){
        this.ctx = ctx;
        this.mAdView = mAdView;
        this.adContainerView = adContainerView;
    }

    public GdprClass(Context ctx, AdView mAdView,FrameLayout adContainerView, boolean constentUpdate){
        this.ctx = ctx;
        this.mAdView = mAdView;
        this.constentUpdate = constentUpdate;
        this.adContainerView = adContainerView;
    }

    public GdprClass(Context ctx, AdView mAdView, InterstitialAd mInterstitialAd, FrameLayout adContainerView) {
        this.ctx = ctx;
        this.mAdView = mAdView;
        this.mInterstitialAd = mInterstitialAd;
        this.adContainerView = adContainerView;

    }

    public void initialize(){
        final ConsentInformation consentInformation = ConsentInformation.getInstance(ctx);
        // The request runs asynchronously, so nothing is decided until one of the two callbacks
        // below runs.
        consentInformation.requestConsentInfoUpdate(new String[]{"pub-XXXXXXXXXXXXXXXX"}, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // A caller's own listener hears the status too.
                if(consentInfoUpdateListener != null){
                    consentInfoUpdateListener.onConsentInfoUpdated(consentStatus);
                }
                //Kullanıcı AB'de olduğu zamanlar buna girilir.
                if(consentInformation.isRequestLocationInEeaOrUnknown()){
                    if(!constentUpdate){

                        // A stored choice loads ads at once; for example NON_PERSONALIZED builds a
                        // request with npa set to 1. An unknown status opens the form, unless this
                        // is the app-open instance, in which case nothing loads.
                        if(consentStatus == consentStatus.NON_PERSONALIZED){
                            showPersonalizedAds(false);
                        }else if(consentStatus == consentStatus.PERSONALIZED){
                            showPersonalizedAds(true);
                        }
                        else{
                            if(appOpen == false){
                                formGoster();
                            }
                        }

                    }
                    else{

                        // The flag is cleared after the form opens, so the next initialize on this
                        // instance acts on the stored status again.
                        formGoster();
                        constentUpdate = false;
                    }
                }
                else{

                    if(constentUpdate){
                        ///constent update yapıldığında bu kısım çalışır.
                        notEUAlertGoster();
                    }else{

                        // Outside the EEA, personalized ads load without asking the user.
                        showPersonalizedAds(true);
                    }

                }
            }


            @Override
            public void onFailedToUpdateConsentInfo(String s) {
                // On failure the error is only forwarded, and no ad is requested.
                if(consentInfoUpdateListener != null){
                    consentInfoUpdateListener.onFailedToUpdateConsentInfo(s);
                }
            }
        });
    }

    private void formGoster(){
        // If the URL cannot be built, privacyUrl stays null and is still passed to the builder.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy.example/policy");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        form = new ConsentForm.Builder(ctx, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        super.onConsentFormLoaded();

                        // Guards against a second form being shown while one is already open. If
                        // show throws, isShow stays false and the exception is ignored.
                        if(isShow == false){
                            try{
                                form.show();
                                isShow = true;

                            }catch (Exception e){

                            }
                        }


                    }

                    @Override
                    public void onConsentFormError(String s) {
                        super.onConsentFormError(s);

                    }

                    @Override
                    public void onConsentFormOpened() {
                        super.onConsentFormOpened();
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean aBoolean) {
                        super.onConsentFormClosed(consentStatus, aBoolean);
                        isShow = false;
                        // Storing the status means the next initialize takes the direct branch and
                        // skips the form. Any other status, such as UNKNOWN, loads no ads.
                        if(consentStatus == ConsentStatus.NON_PERSONALIZED){
                            ConsentInformation.getInstance(ctx).setConsentStatus(consentStatus.NON_PERSONALIZED);

                            showPersonalizedAds(false);
                        }else if(consentStatus == ConsentStatus.PERSONALIZED){
                            ConsentInformation.getInstance(ctx).setConsentStatus(consentStatus.PERSONALIZED);
                            showPersonalizedAds(true);
                        }

                        // True when the user picked the ad-free option in the form.
                        if(aBoolean == true){

                            redirectToPaidVersion();
                        }

                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        form.load();
    }

    private void redirectToPaidVersion() {
        // ctx must be an Activity, because it is cast and finished after the store page opens.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.aldera.notessafepro"));
        try{
            ctx.startActivity(intent);
            Activity activity = (Activity) ctx;
            activity.finish();
        }catch (Exception e){
            // If the store cannot be opened, a message is shown and the consent form reopens so
            // the user can choose again.
            Toast.makeText(ctx, ctx.getResources().getString(R.string.googleplay), Toast.LENGTH_LONG).show();
            formGoster();
        }
    }
    //Reklam materyallerini yükleme kısmıdır.

    private void setAd(){

        // Runs on every setAd call; the completion callback does nothing, so loading does not wait
        // for it.
        MobileAds.initialize(ctx, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        if(mAdView != null){
            AdSize adSize = getAdSize();
            // Set the adaptive ad size on the ad view.
            if(mAdView.getAdSize() == null){
                mAdView.setAdSize(adSize);
            }
        }

        //Kayıtlı "showads" değeri "reklamgosterme" ise reklamlar gösterilmez.
        adsVeri = ctx.getSharedPreferences("ads", Context.MODE_PRIVATE);
        // When nothing is stored, the encrypted form of a fallback text is decrypted instead. Ads
        // are disabled only when the decrypted text equals reklamgosterme.
        showAds = Sifreleme.decrypt(adsVeri.getString("showads", Sifreleme.encrypt("yükleme basarisiz")));
        if(showAds.equals("reklamgosterme")){
            reklam = true;
        }
        else{
            reklam = false;
        }
    }

    /**
     * Public, so callers can load ads directly with a known consent choice. It runs setAd first,
     * which needs ctx to be an Activity whenever mAdView is set.
     */
    public void showPersonalizedAds(boolean isPersonalized){

        //Kişiselleştirilmemiş reklamlar için "npa" ekstrası eklenir.
        setAd();

        AdRequest adRequest = null;
        if(isPersonalized){

            adRequest = new AdRequest.Builder().build();
        }else{

            Bundle extras = new Bundle();
            // This extra on the AdMob adapter marks the request as non-personalized.
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }

        if(mAdView != null){
            if(reklam == false){
                mAdView.loadAd(adRequest);
            }
        }

        // The app-open path and the interstitial path never both run; the app-open result goes
        // only to the supplied loadCallback.
        if(appOpen){

            if(reklam == false){
                AppOpenAd.load(
                        myApplication, AD_UNIT_ID_appOpen, adRequest,
                        AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
            }

        }
        else if(mInterstitialAd == null){
            // An interstitial is requested only when none is held and ads are not switched off.
            if(reklam == false){
                loadAd(adRequest);
            }

        }
    }

    private void notEUAlertGoster(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(R.string.warning);
        builder.setIcon(R.mipmap.ic_launcher);
        // The button only closes the dialog.
        builder.setMessage(R.string.noeu).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {


            }
        });
        // ctx must be an Activity. The dialog is skipped while it is finishing, so it is never
        // shown over a closing screen.
        final Activity a = (Activity) ctx;
        if(a.isFinishing() != true){
            builder.create().show();
        }


    }

    /**
     * Returns true only when there is an active network that reports itself both available and
     * connected; with no active network it returns false.
     */
    public boolean internetKontrol() {
        ConnectivityManager man = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if ((man.getActiveNetworkInfo() != null &&              //Bağlantı aktif manın getActiveNowrkInfo null değilse ve aktif ise, ve bağlantı varsa true döner
                man.getActiveNetworkInfo().isAvailable()) && man.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }


    }

    /**
     * Converts the container width from pixels to dp. For example, 1080 px at density 2.75 gives
     * 392 dp. ctx must be an Activity. Without adContainerView the full screen width is used.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = ((Activity) ctx).getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView == null ? 0 : adContainerView.getWidth();

        // If the ad hasn't been laid out, or has no container, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // The SDK chooses the banner height for that width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, adWidth);
    }

    private void loadAd(AdRequest adRequest) {
        // The ad unit id comes from the string resources, and the same request object as the
        // banner is reused.
        InterstitialAd.load(ctx,ctx.getResources().getString(R.string.interstitial_ad_unit_id),adRequest
                , new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        // The loaded ad is kept in the public field so the caller can show it; the
                        // callback is attached before the ad is shown.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                // Clearing the field lets the next showPersonalizedAds call load a
                                // fresh interstitial.
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                mInterstitialAd = null;
                                // For newdata, the record id is passed as text, or bos when mydata
                                // is null. Every branch except instructions also finishes the
                                // current Activity, so instructions opens on top of it.
                                if(activity.equals("newdata")){
                                    if(mydata != null){
                                        Intent intent = new Intent(ctx, NewDataActivity.class);
                                        intent.putExtra("myid", String.valueOf(mydata.getId()));
                                        ctx.startActivity(intent);
                                    }else{
                                        Intent intent = new Intent(ctx, NewDataActivity.class);
                                        intent.putExtra("myid","bos");
                                        ctx.startActivity(intent);
                                    }
                                    ((Activity)ctx).finish();
                                }
                                else if(activity.equals("oyun")){
                                    Intent intent = new Intent(ctx, OyunActivity.class);
                                    intent.putExtra("difficulty",selectedDifficulty);
                                    ctx.startActivity(intent);
                                    ((Activity)ctx).finish();
                                }
                                else if(activity.equals("oyunbitti")){
                                    Intent intent = new Intent(ctx, OyunBitti.class);
                                    intent.putExtra("time", sure);
                                    intent.putExtra("difficulty",selectedDifficulty);
                                    ctx.startActivity(intent);
                                    ((Activity)ctx).finish();
                                }
                                else if(activity.equals("instructions")){
                                    Intent intent = new Intent(ctx, BilgilendirmeActivity.class);
                                    ctx.startActivity(intent);
                                }

                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        // A failed load leaves no ad held, so a later call can try again.
                        mInterstitialAd = null;

                    }
                });

        // This banner listener is attached only when an interstitial is being requested. The
        // container is made visible only here, after a banner has loaded.
        if(mAdView != null){
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if(adContainerView != null){
                        adContainerView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

}
