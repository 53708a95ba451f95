/*
 * Reads the device's configured locales as language tags and turns a tag back into a Locale.
 */
package io.privonor.wave

import android.content.Context
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import java.util.Locale

object LocaleHelper {

    fun getSupportedLanguages(context: Context): List<String> {
        val localeList = getLocaleList(context)
        // Keeps the configuration's locale order and drops null entries.
        return (0 until localeList.size()).mapNotNull { localeList.get(it) }.map { it.toLanguageTag() }
    }

    private fun getLocaleList(context: Context): LocaleListCompat =
        ConfigurationCompat.getLocales(context.resources.configuration)

    fun parseLocale(language: String): Locale = Locale.forLanguageTag(language)
}
