/*
 * First-time password setup screen: it checks the typed password, its confirmation and a question
 * and answer, then replaces the contents of the "deneme" preferences with encrypted copies and
 * opens MainActivity. A connectivity receiver, registered in onCreate and removed in onDestroy,
 * posts a banner load each time a connected network is reported. The lifecycle callbacks pass
 * pause, resume and destroy on to the current AdView, once one exists.
 */
package com.aldera.notessafe.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.aldera.notessafe.GdprClass;
import com.aldera.notessafe.LanguageSet.LanguageSettings;
import com.aldera.notessafe.R;
import com.aldera.notessafe.Sifreleme;

public class NewPass extends AppCompatActivity {

    private Context context = this;

    AdView mAdView;

    /**
     * Preferences file name; SettingsActivity declares the same value, so both screens read and
     * write one file.
     */
    public static String dosyaadi = "deneme";
    String mynewpass, myconfirmpass;
    boolean sonuc1, sonuc2, sonuc3, sonuc4;
    /**
     * Rotates 0 to 10 degrees around the button's own centre.
     */
    RotateAnimation ra = new RotateAnimation(0.0F, 10.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    SharedPreferences sharedVeri;

    private GdprClass gdprClass;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so any locale it applies is already in place when the
        // layout's strings are loaded.
        new LanguageSettings(context, NewPass.class, this).langFirstTime();
        setContentView(R.layout.activity_new_pass);
        setupActionBar();

        // A second, detached copy of the layout is inflated only to read its root tag; every
        // layout variant must set a tag, because equals is called on the result without a null
        // check.
        View view = getLayoutInflater().inflate(R.layout.activity_new_pass, null);
        if (view.getTag().equals("xlarge")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }

        sharedVeri = getSharedPreferences(dosyaadi, MODE_PRIVATE);
        final Button saveBut = (Button) findViewById(R.id.buttonsave);
        final EditText myeditnew = (EditText) findViewById(R.id.editTextNew);
        final EditText myeditconfirm = (EditText) findViewById(R.id.editTextConfirm);
        final EditText myquestionedit = (EditText) findViewById(R.id.editquestion);
        final EditText myansweredit = (EditText) findViewById(R.id.editanswer);

        // setAd has to run before the receiver is registered, because onReceive posts to
        // adContainerView.
        setAd();

        registerNetworkReceiver();

        saveBut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {


                saveBut.startAnimation(ra);
                ra.setDuration(50);
                // Only the match and emptiness checks use trimmed text; the length check and the
                // saved value use the raw text, so " ab " with confirmation "ab" passes and is
                // stored as " ab ".
                mynewpass = myeditnew.getText().toString().trim();
                myconfirmpass = myeditconfirm.getText().toString().trim();


                sonuc1 = mynewpass.equals(myconfirmpass);
                sonuc2 = mynewpass.equals("");
                sonuc3 = myquestionedit.getText().toString().equals("");
                sonuc4 = myansweredit.getText().toString().equals("");

                // Checks run in a fixed order: missing question or answer, then an empty password,
                // then a match; the length rule is reached only after all three pass.
                if (sonuc3 || sonuc4) {

                    Toast.makeText(NewPass.this, getString(R.string.quesanswnull), Toast.LENGTH_LONG).show();
                } else if (sonuc2) {

                    Toast.makeText(NewPass.this, getString(R.string.passnull), Toast.LENGTH_LONG).show();

                } else if (sonuc1) {

                    String password = myeditnew.getText().toString();
                    if (password.length() < 4) {
                        Toast.makeText(NewPass.this, getString(R.string.sifreLength), Toast.LENGTH_LONG).show();
                    } else {
                        String quest = myquestionedit.getText().toString();
                        String answer = myansweredit.getText().toString();

                        SharedPreferences.Editor shareEdit = sharedVeri.edit();
                        // clear removes every existing entry in the file, so after the commit it
                        // holds only question, answer and key.
                        shareEdit.clear();
                        shareEdit.putString("question", Sifreleme.encrypt(quest));
                        shareEdit.putString("answer", Sifreleme.encrypt(answer));
                        shareEdit.putString("key", Sifreleme.encrypt(password));
                        // commit writes synchronously, so the values are on disk before
                        // MainActivity starts and reads them.
                        shareEdit.commit();

                        Toast.makeText(context, "" + getString(R.string.saved), Toast.LENGTH_LONG).show();
                        startActivity(new Intent(NewPass.this, MainActivity.class));
                        finish();

                    }
                } else {
                    Toast.makeText(NewPass.this, getString(R.string.passagain), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void setAd() {
        adContainerView = findViewById(R.id.ad_view_container);
    }

    private void loadBanner() {
        // Destroys the earlier banner, so repeated connect broadcasts replace the ad instead of
        // stacking views in the container.
        if (mAdView != null) mAdView.destroy();
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.removeAllViews();
        adContainerView.addView(mAdView);
        // A new GdprClass is built for each AdView and given the container; the shown code never
        // loads the ad directly.
        gdprClass = new GdprClass(this, mAdView, adContainerView);
        gdprClass.initialize();
    }

    // Shows the up button in the action bar
    private void setupActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // CONNECTIVITY_ACTION is a sticky broadcast, so registering usually delivers the
            // current state right away, and a banner can load without any network change.
            NetworkInfo activeNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            boolean isConnected = activeNetworkInfo.isConnected();
            if (isConnected) {
                // The load is posted through the container's message queue, so it runs on the UI
                // thread after the current layout pass.
                adContainerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadBanner();
                    }
                });
            }
        }
    };

    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(networkChangeReceiver, intentFilter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The action bar's up arrow follows the same path as the back key.
        onBackPressed();
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish after super.onBackPressed makes sure the activity ends even when the back
        // handling does not close it.
        finish();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkChangeReceiver);
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
