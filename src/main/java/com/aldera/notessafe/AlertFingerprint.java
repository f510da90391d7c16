/*
 * Offers fingerprint unlock and shows the note about the ad-free version. The dialog first checks
 * for hardware and an enrolled finger through parmakIziVar, and only then asks. The answer is kept
 * as a boolean that MainActivity reads each time it resumes. parmakIziVar is static, so
 * MainActivity can repeat the same check before it listens for a finger.
 */
package com.aldera.notessafe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.widget.Toast;

/**
 * Dialogs of the settings and list screens: whether MainActivity may unlock with a fingerprint
 * (stored as "fingerprint" in prefs "deneme"), and the note about the ad-free version.
 */
public class AlertFingerprint {

    /**
     * Has the same value as MainActivity.dosyaadi, so the choice written here is the one
     * MainActivity reads; changing one value without the other would split them.
     */
    public static String dosyaadi = "deneme";
    public static final String KEY_FINGER = "fingerprint";

    private Context context;

    public AlertFingerprint(Context context) {
        this.context = context;
    }

    /**
     * Only a device with fingerprint hardware and at least one enrolled finger can use it.
     */
    public static boolean parmakIziVar(Context context) {
        // getSystemService gives null where the platform has no fingerprint service, so the null
        // test comes before any other call.
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        return fingerprintManager != null && fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }

    public void alertFingerUseDialog() {
        // Without usable hardware the user only gets a toast, and any earlier stored choice stays
        // as it was.
        if (!parmakIziVar(context)) {
            Toast.makeText(context, R.string.nofingerHardware, Toast.LENGTH_LONG).show();
            return;
        }
        final SharedPreferences sharedVeri = context.getSharedPreferences(dosyaadi, Context.MODE_PRIVATE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Closing the dialog without pressing a button writes nothing, so the earlier choice stays
        // in force.
        builder.setTitle(R.string.fingerprint)
                .setMessage(R.string.fingerUse)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // commit writes synchronously, so the value is stored before the dialog
                        // closes.
                        sharedVeri.edit().putBoolean(KEY_FINGER, true).commit();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        sharedVeri.edit().putBoolean(KEY_FINGER, false).commit();
                    }
                });
        builder.create().show();
    }

    public void noAdsInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(R.string.noads)
                .setMessage(R.string.noadsInfo)
                .setPositiveButton(R.string.ok, null);
        builder.create().show();
    }
}
