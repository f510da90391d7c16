/*
 * Shows the rating prompt at most once, and only after the app has been in use for some days.
 * app_launched stops early in three cases: the prompt was already shown, no first-launch date is
 * stored, or that date cannot be parsed. Otherwise it counts whole days since the stored date.
 * showRateDialog sets dontshowagain before it shows anything, so each later launch stops at the
 * first check.
 */
package com.aldera.notessafe;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Asks once for a rating, when DAYS_UNTIL_PROMPT days have passed since the first launch date
 * that DataActivity stores ("dateVal" in prefs "SharedPrefDate", dd/MM/yyyy).
 */
public class AppRating {

    private static final int DAYS_UNTIL_PROMPT = 3;
    private static final String PREFS_NAME = "apprater";

    public static void app_launched(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Only showRateDialog sets this flag, and nothing here clears it.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        // This reads a preference file written by another screen, so the dd/MM/yyyy format below
        // must match what DataActivity stores.
        String dateVal = context.getSharedPreferences("SharedPrefDate", Context.MODE_PRIVATE).getString("dateVal", null);
        if (dateVal == null) {
            return;
        }
        Date ilkTarih;
        try {
            // The parsed Date is midnight of that day in the default time zone. A malformed value
            // throws ParseException and leads to a silent return with no prompt.
            ilkTarih = new SimpleDateFormat("dd/MM/yyyy").parse(dateVal);
        } catch (ParseException e) {
            return;
        }
        // Integer division truncates. For example, 71 hours after that midnight gives 2 days and
        // no prompt, while 72 hours gives 3. A clock set before the stored date gives a negative
        // count, which never reaches the threshold.
        long gecenGun = (System.currentTimeMillis() - ilkTarih.getTime()) / (24L * 60 * 60 * 1000);
        if (gecenGun >= DAYS_UNTIL_PROMPT) {
            showRateDialog(context, prefs);
        }
    }

    private static void showRateDialog(final Context context, final SharedPreferences prefs) {
        // Whatever the answer, the question is not asked again.
        prefs.edit().putBoolean("dontshowagain", true).commit();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // The market scheme opens the store app. If no activity handles it,
                            // the catch opens the same listing as a web page.
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + context.getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                        }
                    }
                })
                .setNegativeButton(R.string.no, null);
        builder.create().show();
    }
}
