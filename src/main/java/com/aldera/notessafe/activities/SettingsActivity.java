/*
 * Settings screen that shows the stored password, security question and answer, decrypted into
 * edit fields, and writes edited versions back to the "deneme" preferences. A checkbox switches
 * the three fields between masked and plain input, a fingerprint button opens an AlertFingerprint
 * dialog on Lollipop and later, and a language button opens a dialog built by LanguageSettings.
 * Saving or pressing back opens MainActivity and finishes this screen. A banner ad is loaded
 * through GdprClass each time a connectivity broadcast reports a connected network, and the
 * lifecycle callbacks forward pause, resume and destroy to it.
 */
package com.aldera.notessafe.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.aldera.notessafe.AlertFingerprint;
import com.aldera.notessafe.GdprClass;
import com.aldera.notessafe.LanguageSet.LanguageSettings;
import com.aldera.notessafe.R;
import com.aldera.notessafe.Sifreleme;

public class SettingsActivity extends AppCompatActivity {

    private Context context = this;

    AdView mAdView;

    private LanguageSettings languageSettings;

    private Button fingerButton;

    private AlertFingerprint alertFingerprint;

    public static String dosyaadi = "deneme";
    /**
     * Tilts a tapped button from 0 to 5 degrees about its own centre; the save and fingerprint
     * buttons share this one animation.
     */
    RotateAnimation ra = new RotateAnimation(0.0F, 5.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);

    int spin = 0;
    SharedPreferences sharedVeri;
    boolean cekilenVeri;

    private GdprClass gdprClass;
    private FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setupActionBar();

        sharedVeri = getSharedPreferences(dosyaadi, MODE_PRIVATE);

        // When a key is absent, this fixed default string is what gets passed to Sifreleme.decrypt
        // and shown in the field.
        String etsifrele = sharedVeri.getString("key", "yükleme basarisiz");
        String etquestion = sharedVeri.getString("question", "yükleme basarisiz");
        String etanswer = sharedVeri.getString("answer", "yükleme basarisiz");
        final EditText mypasschng = (EditText) findViewById(R.id.editTextchngpass);
        final EditText myquesedit = (EditText) findViewById(R.id.quesedit);
        TextView questext =(TextView)findViewById(R.id.questext);
        final EditText myansedit = (EditText) findViewById(R.id.ansedit);
        TextView anstext = (TextView)findViewById(R.id.anstext);
        final Button mychngbut = (Button) findViewById(R.id.buttonchngpass);
        final CheckBox checkBox = (CheckBox) findViewById(R.id.checkbox1);
        fingerButton = (Button) findViewById(R.id.finger_button);
        alertFingerprint = new AlertFingerprint(context);

        // Kept as a field because langButtonClick builds its dialog from it later; it must be set
        // before that button can be tapped.
        languageSettings = new LanguageSettings(context, SettingsActivity.class, this);

        // setAd runs before registration so adContainerView exists when the first sticky
        // connectivity broadcast arrives.
        setAd();

        registerNetworkReceiver();

        mypasschng.setText(Sifreleme.decrypt(etsifrele));
        myansedit.setText(Sifreleme.decrypt(etanswer));
        myquesedit.setText(Sifreleme.decrypt(etquestion));

        // The question and answer start masked, which matches the unchecked state of the checkbox
        // handler below.
        myansedit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        myquesedit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        mychngbut.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mychngbut.startAnimation(ra);
                ra.setDuration(50);
                String chngSifrele = mypasschng.getText().toString();
                // Only the password length is checked here; an empty question or answer is still
                // encrypted and saved.
                if (chngSifrele.length() < 4) {
                    Toast.makeText(SettingsActivity.this, R.string.sifreLength, Toast.LENGTH_LONG).show();
                } else {
                    String chngQuestion = myquesedit.getText().toString();
                    String chngAnswer= myansedit.getText().toString();
                    // Unlike NewPass, the editor does not clear the file: only the three keys are
                    // overwritten and any other entries stay.
                    SharedPreferences.Editor editor = sharedVeri.edit();
                    editor.putString("key", Sifreleme.encrypt(chngSifrele));
                    editor.putString("question", Sifreleme.encrypt(chngQuestion));
                    editor.putString("answer", Sifreleme.encrypt(chngAnswer));
                    // commit is synchronous, so MainActivity, started next, reads the new values.
                    editor.commit();
                    Toast.makeText(SettingsActivity.this, R.string.svddata, Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(SettingsActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();

                }

            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows all three fields as plain text, keeping the password numeric;
                // unchecked masks all three again, with the password as a numeric password.
                if (isChecked) {
                    mypasschng.setInputType(InputType.TYPE_CLASS_NUMBER);
                    myansedit.setInputType(InputType.TYPE_CLASS_TEXT);
                    myquesedit.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    mypasschng.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
                    myansedit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    myquesedit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

            }
        });
        fingerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fingerButton.startAnimation(ra);
                ra.setDuration(50);
                // Below API 21 only a toast is shown and AlertFingerprint is never asked for a
                // dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    alertFingerprint.alertFingerUseDialog();
                } else {
                    Toast.makeText(SettingsActivity.this, R.string.nofingerHardware, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void setAd() {
        adContainerView = findViewById(R.id.ad_view_container);
    }

    // Click handler of the language button
    public void langButtonClick(View v) {
        // A new dialog is built on every tap instead of reusing an earlier one.
        Dialog dialog = languageSettings.onCreateDialog();
        dialog.show();

    }

    // Shows the up button in the action bar
    private void setupActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void loadBanner() {
        // Destroys the earlier AdView first, so each connect event leaves one banner in the
        // container.
        if (mAdView != null) mAdView.destroy();
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.removeAllViews();
        adContainerView.addView(mAdView);
        gdprClass = new GdprClass(this, mAdView, adContainerView);
        gdprClass.initialize();
    }

    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The network info comes from the broadcast's extra rather than a ConnectivityManager
            // query, so it reflects the change that was reported.
            NetworkInfo activeNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            boolean isConnected = activeNetworkInfo.isConnected();
            if (isConnected) {
                // Posting to the container queues the banner load on the UI thread after the
                // current message.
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

        // Paired with the unregisterReceiver call in onDestroy; the receiver stays registered for
        // the whole life of the activity, including while it is stopped.
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    @Override
    public boolean onSupportNavigateUp() {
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
        // Back always opens a new MainActivity and then finishes, instead of only returning to
        // whatever screen was below.
        startActivity(new Intent(this, MainActivity.class));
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
        // Unregistering here keeps the receiver from calling loadBanner on a destroyed activity.
        unregisterReceiver(networkChangeReceiver);
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
