package com.aldera.notessafe.LanguageSet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.aldera.notessafe.R;

/**
 * Keeps the language the user picked (prefs "appLanguage", key "language") and applies it: at
 * the start of a screen through langFirstTime, or from the dialog, which restarts the given
 * screen in the new language.
 */
public class LanguageSettings {

    public static final String KEY = "language";
    // Uygulamanın taşıdığı diller: İngilizce ve Türkçe
    private static final String[] DILLER = {"en", "tr"};

    private Context context;
    private Class yeniden;
    private Activity activity;

    public LanguageSettings(Context context, Class yeniden, Activity activity) {
        this.context = context;
        this.yeniden = yeniden;
        this.activity = activity;
    }

    public void langFirstTime() {
        Language.setFromPreference(activity, KEY, true);
    }

    public Dialog onCreateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.language)
                .setItems(R.array.languages, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences.Editor editor = context.getSharedPreferences("appLanguage", Context.MODE_PRIVATE).edit();
                        editor.putString(KEY, DILLER[which]);
                        editor.commit();
                        Language.set(activity, DILLER[which]);
                        activity.startActivity(new Intent(context, yeniden));
                        activity.finish();
                    }
                });
        return builder.create();
    }
}
