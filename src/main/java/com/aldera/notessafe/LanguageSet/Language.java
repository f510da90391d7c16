/*
 * Applies an app language chosen by a string code to the resources of a given context and to the
 * JVM default locale. Every overload funnels into the three-argument set, with the preference
 * variants first reading the code from the "appLanguage" preferences file. The device locale is
 * captured once, when the class loads, and an empty code restores it only on a first-time call.
 */
package com.aldera.notessafe.LanguageSet;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public class Language {

    /**
     * Read when the class is initialised, before any call to set changes the default, so it keeps
     * the device locale for later restores.
     */
    protected static Locale mOriginalLocale = Locale.getDefault();

    public static void setFromPreference(ContextWrapper context, String key) {
        setFromPreference(context, key, false);
    }

    public static void setFromPreference(ContextWrapper context, String key, boolean fromFirstTime) {
        setFromPreference(context, key, fromFirstTime,
                context.getSharedPreferences("appLanguage", Context.MODE_PRIVATE));
    }

    /**
     * A missing key yields "", which set ignores unless fromFirstTime is true.
     */
    public static void setFromPreference(ContextWrapper context, String key, boolean fromFirstTime, SharedPreferences preferences) {
        set(context, preferences.getString(key, ""), fromFirstTime);
    }

    public static void set(ContextWrapper context, String sLanguage) {
        set(context, sLanguage, false);
    }

    public static void set(ContextWrapper context, String sLanguage, boolean fromFirstTime) {
        //An empty language only restores the original device locale, and only when fromFirstTime is set
        if (sLanguage.equals("") && !fromFirstTime)
            return;

        Locale locale;
        try {

            if (sLanguage.equals(""))
                locale = mOriginalLocale;   //the device locale captured when the class was loaded
            else if (sLanguage.contains("-r") || sLanguage.contains("-"))     //Support for a country code, for example "en-rGB" or "en-GB"
            {
                // The regex removes a hyphen and an optional following "r", so both "en-rGB" and
                // "en-GB" give ["en", "GB"]; a code such as "en-" gives one element, and the
                // resulting index exception is swallowed by the catch below.
                String[] temp = sLanguage.split("\\-(r)?");
                locale = new Locale(temp[0], temp[1]);
            } else
                locale = new Locale(sLanguage);

            if (locale != null) {
                Resources resources = context.getBaseContext().getResources();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;

                /*set the layout direction (LTR/RTL) to match the language*/
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    configuration.setLayoutDirection(configuration.locale);
                }

                // The resources are updated before Locale.setDefault, so both the context's
                // strings and default-locale formatting use the new locale.
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                Locale.setDefault(locale);
            }
        } catch (Exception e) {
        }

    }

    public static Locale getOriginalLocale() {
        return mOriginalLocale;
    }
}
