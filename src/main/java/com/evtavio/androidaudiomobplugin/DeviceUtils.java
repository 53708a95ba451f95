/*
 * Reports the device's language preferences as BCP 47 language tags, taking the primary one from
 * the default locale and the rest from the default locale list, and returns empty values instead
 * of throwing on failure.
 */
package com.evtavio.androidaudiomobplugin;

import android.os.LocaleList;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceUtils {
    public String getPrimaryLanguage() {
        try {
            final Locale primaryLocale = Locale.getDefault();
            return this.getFormattedLanguage(primaryLocale);
        } catch (Exception e) {
            Log.e("Evtavio", "Failed to retrieve primary device language: " + e.getMessage());
            return "";
        }
    }

    public String[] getSecondaryLanguages() {
        try {
            List<String> languages = new ArrayList<>();
            LocaleList locales = LocaleList.getDefault();

            // Starts at index 1 to skip the list's first, primary entry; duplicates are dropped,
            // so a list of en-US, fr-FR, fr-FR yields only fr-FR.
            for (int i = 1; i < locales.size(); i++) {
                String language = locales.get(i).toLanguageTag();
                if (!languages.contains(language)) {
                    languages.add(language);
                }
            }

            return languages.toArray(new String[0]);
        } catch (Exception e) {
            Log.e("Evtavio", "Failed to retrieve secondary device languages: " + e.getMessage());
            return new String[0];
        }
    }

    private String getFormattedLanguage(Locale locale) {
        return locale.toLanguageTag();
    }
}
