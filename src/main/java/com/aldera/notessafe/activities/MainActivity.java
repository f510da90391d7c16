/*
 * Is the entry screen and the lock. The saved language is applied first. Then the presence of the
 * stored password decides between first-time setup and the lock UI. The password, the
 * security-question answer and the fingerprint all lead to ac, which opens the list and finishes
 * this screen. Stored values are decrypted with Sifreleme before any comparison. Fingerprint
 * listening starts in each onResume and is cancelled in onPause through cancellationSignal.
 */
package com.aldera.notessafe.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.aldera.notessafe.AlertFingerprint;
import com.aldera.notessafe.LanguageSet.LanguageSettings;
import com.aldera.notessafe.R;
import com.aldera.notessafe.Sifreleme;

/**
 * Launcher and lock screen. Without a stored password it leads to NewPass; otherwise the
 * password, the answer to the security question or, where switched on in Settings, a fingerprint
 * opens the notes list.
 */
public class MainActivity extends AppCompatActivity {

    private Context context = this;
    /**
     * Has the same value as AlertFingerprint.dosyaadi, so the fingerprint choice saved in Settings
     * is found here.
     */
    public static String dosyaadi = "deneme";
    private SharedPreferences sharedVeri;
    /**
     * Non-null only while a fingerprint listen is running.
     */
    private CancellationSignal cancellationSignal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is set before setContentView, so the layout inflates in the chosen
        // language.
        new LanguageSettings(context, MainActivity.class, this).langFirstTime();
        sharedVeri = getSharedPreferences(dosyaadi, MODE_PRIVATE);
        // contains tests only whether the key is present, not what it holds.
        if (!sharedVeri.contains("key")) {
            // İlk açılış: şifre henüz yok
            startActivity(new Intent(this, NewPass.class));
            // finish in onCreate sends the activity straight to destruction without onResume. The
            // return stops the lock layout from being built for a screen that is closing.
            finish();
            return;
        }
        setContentView(R.layout.activity_main);

        final EditText passEdit = findViewById(R.id.editTextPass);
        Button loginBut = findViewById(R.id.buttonLogin);
        TextView forgotText = findViewById(R.id.textForgot);

        loginBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String girilen = passEdit.getText().toString();
                // An empty entry is refused before the comparison. Otherwise the entry must equal
                // the decrypted password exactly, including case.
                if (!girilen.equals("") && girilen.equals(Sifreleme.decrypt(sharedVeri.getString("key", "")))) {
                    ac();
                } else {
                    Toast.makeText(context, R.string.wrongpass, Toast.LENGTH_LONG).show();
                }
            }
        });
        forgotText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotDialog();
            }
        });
    }

    private void forgotDialog() {
        final EditText answerEdit = new EditText(context);
        answerEdit.setHint(R.string.answer);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The decrypted security question becomes the dialog title.
        builder.setTitle(Sifreleme.decrypt(sharedVeri.getString("question", "")))
                .setView(answerEdit)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // equals compares exactly, so case and surrounding spaces in the answer
                        // must match.
                        if (answerEdit.getText().toString().equals(Sifreleme.decrypt(sharedVeri.getString("answer", "")))) {
                            ac();
                        } else {
                            Toast.makeText(context, R.string.wronganswer, Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    private void ac() {
        startActivity(new Intent(this, DataActivity.class));
        // Finishing removes the lock from the back stack, so Back from the list does not return
        // here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both must hold: the user switched the feature on, and the device still has hardware with
        // an enrolled finger. The check also means the manager fetched below is not null.
        if (sharedVeri.getBoolean(AlertFingerprint.KEY_FINGER, false) && AlertFingerprint.parmakIziVar(context)) {
            findViewById(R.id.textFinger).setVisibility(View.VISIBLE);
            // A new signal each time, because a cancelled signal cannot start another listen.
            cancellationSignal = new CancellationSignal();
            FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            // With a null handler, the callbacks arrive on the main thread, where ac and Toast may
            // run.
            fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    ac();
                }

                @Override
                public void onAuthenticationFailed() {
                    // An unrecognised finger only shows a toast; listening goes on until success
                    // or onPause.
                    Toast.makeText(context, R.string.wrongfinger, Toast.LENGTH_SHORT).show();
                }
            }, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops listening while the screen is not in front. Setting the field to null lets the
        // next onResume start afresh.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
