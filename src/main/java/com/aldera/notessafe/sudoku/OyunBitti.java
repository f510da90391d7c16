/*
 * Shows the end-of-game screen after a sudoku round: it plays a win sound, animates its views, and
 * displays the finishing time and the stored best time for the difficulty passed in the intent. A
 * connectivity receiver loads a banner ad whenever the network is connected, and that load creates
 * the GdprClass instance from which showInterstitial later takes an interstitial. Play again opens
 * a difficulty dialog whose choice goes through showInterstitial, which either shows the ad or
 * starts OyunActivity with that difficulty; Exit returns to MainActivity. The receiver registered
 * in onCreate is unregistered in onDestroy, and the banner is paused, resumed and destroyed along
 * with the activity.
 */
package com.aldera.notessafe.sudoku;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.aldera.notessafe.GdprClass;
import com.aldera.notessafe.R;
import com.aldera.notessafe.activities.MainActivity;

public class OyunBitti extends AppCompatActivity {

    /**
     * Win-sound player, created in ses() and released in onPause.
     */
    private MediaPlayer ses;
    private TextView textViewTebrik, textViewBitis, textviewTime, textViewBestTime, textViewDifficulty;
    private Animation smalltobig;
    private ImageView imageViewAward;
    private Button buttonExit, buttonPlayAgain;
    private String difficultytxt, time;
    /**
     * Difficulty code from the intent, defaulting to 0; any value above 5 is labelled as ultra
     * hard.
     */
    private int difficulty;
    private AdView mAdView;
    /**
     * Holds the best times keyed per difficulty; this screen only reads them.
     */
    private SharedPreferences sharedPreferencesBest;
    /**
     * Taken from gdprClass at the moment an ad is requested; null means the game starts without an
     * ad.
     */
    private InterstitialAd mInterstitialAd;
    private FrameLayout adContainerView;
    /**
     * Created only in loadBanner, so it stays null until a banner has been requested at least
     * once.
     */
    private GdprClass gdprClass;

    /**
     * Listens for connectivity changes. When the network is connected, it posts loadBanner to the
     * container's message queue, so the banner is built on the UI thread after the current
     * broadcast handling returns.
     */
    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

            if (networkInfo.isConnected())
            {
                adContainerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadBanner();
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oyun_bitti);

        ses();

        textViewTebrik = (TextView) findViewById(R.id.textViewTebrik);
        textViewBitis = (TextView) findViewById(R.id.textViewBitis);
        textviewTime = (TextView) findViewById(R.id.textViewTime);
        textViewBestTime = (TextView) findViewById(R.id.textViewBestTime);
        textViewDifficulty = (TextView) findViewById(R.id.textViewDifficulty);
        imageViewAward = (ImageView) findViewById(R.id.imageViewAward);
        buttonExit = (Button) findViewById(R.id.buttonExit);
        buttonPlayAgain = (Button) findViewById(R.id.buttonPlayAgain);

        // Private preferences file in which the best times are looked up under the keys chosen
        // below.
        sharedPreferencesBest = getSharedPreferences("GamesScore",Context.MODE_PRIVATE);

        final Typeface fontN = Typeface.createFromAsset(getAssets(), "fonts/FredokaOneRegular.ttf");

        adContainerView = findViewById(R.id.ad_view_container);

        // A missing extra yields 0, which selects beginner below.
        difficulty = getIntent().getIntExtra("difficulty",0);

        setAd();

        // This must follow the lookup of adContainerView, because the receiver posts to it.
        // CONNECTIVITY_ACTION is a sticky broadcast, so the current state arrives right after
        // registration and can load a banner at once.
        registerNetworkReceiver();

        smalltobig = AnimationUtils.loadAnimation(this, R.anim.smalltobig);
        imageViewAward.startAnimation(smalltobig);
        animateMyView(textViewTebrik);
        animateMyView(textViewBitis);
        animateMyView(textviewTime);
        animateMyView2(buttonExit);
        animateMyView(buttonPlayAgain);
        animateMyView(textViewBestTime);
        animateMyView(textViewDifficulty);

        textViewTebrik.setTypeface(fontN);
        textViewBitis.setTypeface(fontN);
        textviewTime.setTypeface(fontN);
        textViewBestTime.setTypeface(fontN);
        textViewDifficulty.setTypeface(fontN);

        time = getIntent().getStringExtra("time");

        String bestScore = null;

        // Each code picks both the label and the preference key for its best time. For example,
        // difficulty 3 shows the normal label and reads bestscorenormalTxt, while 6 or any unknown
        // code falls through to the ultrahard branch.
        if(difficulty == 0)
        {
            difficultytxt = getResources().getString(R.string.beginner);
            bestScore = "bestscorebegTxt";
        }
        else if(difficulty == 1)
        {
            difficultytxt = getResources().getString(R.string.veryeasy);
            bestScore = "bestscoreveryeasyTxt";
        }
        else if(difficulty == 2)
        {
            difficultytxt = getResources().getString(R.string.easy);
            bestScore = "bestscoreeasyTxt";
        }
        else if(difficulty == 3)
        {
            difficultytxt = getResources().getString(R.string.normal);
            bestScore = "bestscorenormalTxt";
        }
        else if(difficulty == 4)
        {
            difficultytxt = getResources().getString(R.string.hard);
            bestScore = "bestscorenhardTxt";
        }
        else if(difficulty == 5)
        {
            difficultytxt = getResources().getString(R.string.veryhard);
            bestScore = "bestscoreveryhardTxt";
        }
        else
        {
            difficultytxt = getResources().getString(R.string.ultrahard);
            bestScore = "bestscoreultrahardTxt";
        }

        textviewTime.setText(getResources().getString(R.string.time) + " " + time);
        // "..:..:.." is shown when no best time has been saved yet for this difficulty.
        textViewBestTime.setText(getString(R.string.bestime)+" "+sharedPreferencesBest.getString(bestScore,"..:..:.."));
        textViewDifficulty.setText(getResources().getString(R.string.difficulty2)+": "+difficultytxt);

    }

    /**
     * Releases any earlier player before creating a new one from the win resource, so calling this
     * again does not leave an old player running.
     */
    private void ses()
    {
        if(ses != null){
            ses.release();
        }
        ses= MediaPlayer.create(this.getApplicationContext(), R.raw.win);
        ses.start();
    }

    /**
     * Only looks the container up again; onCreate has already set it just before calling this.
     */
    private void setAd()
    {
        adContainerView = findViewById(R.id.ad_view_container);
    }

    /**
     * Destroys the previous AdView and clears the container first, because the receiver can call
     * this on every reconnect and banners would otherwise pile up. GdprClass then receives the new
     * view and the container, and its initialize() is called.
     */
    private void loadBanner()
    {
        if (mAdView != null) mAdView.destroy();
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        adContainerView.removeAllViews();
        adContainerView.addView(mAdView);


        gdprClass =new GdprClass(this,mAdView,adContainerView);

        gdprClass.initialize();

    }

    /**
     * Registered with this activity; onDestroy unregisters it, so the two calls must stay paired.
     */
    private void registerNetworkReceiver()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkChangeReceiver, filter);
    }


    /**
     * If gdprClass is missing or has no interstitial ready, the game starts directly with the
     * chosen difficulty and this screen finishes. Otherwise the activity tag and difficulty are
     * stored on gdprClass before the ad is shown, and this method starts nothing itself on that
     * path.
     */
    private void showInterstitial(String activity,int selectedDifficulty) {

        if(gdprClass == null)
        {
            mInterstitialAd = null;
        }
        else
        {
            mInterstitialAd = gdprClass.mInterstitialAd;
            gdprClass.activity = activity;
            gdprClass.selectedDifficulty = selectedDifficulty;
        }


        // Show the ad if it's ready. Otherwise start the game directly.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            Intent intent = new Intent(this, OyunActivity.class);
            intent.putExtra("difficulty",selectedDifficulty);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Starts the bounce, then immediately opens MainActivity and finishes; when the bounce ends,
     * the listener replays the idle animation on the button.
     */
    public void onButtonExitClick(View view)
    {
        Animation bounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        bounce.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animateMyView2(buttonExit);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        buttonExit.startAnimation(bounce);
        startActivity(new Intent(OyunBitti.this, MainActivity.class));
        finish();
    }


    /**
     * Bounces the button and opens the difficulty picker; the game starts only from a choice made
     * in that dialog.
     */
    public void onButtonPlayAgainClick(View view)
    {
        Animation bounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        bounce.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animateMyView2(buttonPlayAgain);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        buttonPlayAgain.startAnimation(bounce);

        Dialog dialogdifficulty = onCreateDialog2(null);
        dialogdifficulty.show();
    }

    /**
     * Resolves the animation named at index 11 of the animations string array by resource name at
     * runtime and plays it on v. When it ends, the zoomout animation is chained after it.
     */
    private void animateMyView(View v)
    {
        String[] arrAnim = getResources().getStringArray(R.array.animations);
        final int animId = getResources().getIdentifier(arrAnim[11], "anim", this.getPackageName());

        final Animation lastAnimation = AnimationUtils.loadAnimation(OyunBitti.this, animId);

        final Animation zoomout = AnimationUtils.loadAnimation(OyunBitti.this, R.anim.zoomout);

        lastAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.startAnimation(zoomout);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        v.startAnimation(lastAnimation);

    }

    /**
     * Runs the same animation chain as animateMyView; it is used for the exit button and again
     * after a button's bounce ends.
     */
    private void animateMyView2(View v)
    {
        String[] arrAnim = getResources().getStringArray(R.array.animations);
        final int animId = getResources().getIdentifier(arrAnim[11], "anim", this.getPackageName());

        final Animation lastAnimation = AnimationUtils.loadAnimation(OyunBitti.this, animId);

        final Animation zoomout = AnimationUtils.loadAnimation(OyunBitti.this, R.anim.zoomout);

        lastAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.startAnimation(zoomout);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        v.startAnimation(lastAnimation);

    }

    /**
     * Item positions 0 to 6 map directly to difficulty codes, the same codes onCreate reads back
     * when the next game finishes. Because of setCancelable(false), back or an outside tap cannot
     * dismiss the dialog.
     */
    public Dialog onCreateDialog2(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AlertDialogCustomTheme);
        builder.setCancelable(false);
        builder.setTitle(R.string.difficulty)
                .setItems(R.array.difficulty, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case 0:
                                openGame(0);
                                break;
                            case 1:
                                openGame(1);
                                break;
                            case 2:
                                openGame(2);
                                break;
                            case 3:
                                openGame(3);
                                break;
                            case 4:
                                openGame(4);
                                break;
                            case 5:
                                openGame(5);
                                break;
                            case 6:
                                openGame(6);
                                break;
                        }
                    }
                });
        return builder.create();
    }

    /**
     * "oyun" is the activity tag handed to gdprClass when an interstitial is shown.
     */
    private void openGame(int selectedDifficulty) {

        showInterstitial("oyun",selectedDifficulty);
    }



    /**
     * Resumes the banner only if one has been created; any exception is printed and ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try
        {
            if(mAdView != null)
            {
                mAdView.resume();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Releases the sound player and pauses the banner when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(ses != null){
            ses.release();
        }
        if(mAdView != null)
        {
            mAdView.pause();

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Unregisters the receiver added in onCreate and destroys the last banner.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkChangeReceiver);
        if (mAdView != null) {
            mAdView.destroy();
        }
    }


}
