/*
 * Stores consent state in one private SharedPreferences file, which is opened lazily on the first
 * access of prefs. Standard consent values are read and written under ConsentKey keys, the
 * library's own settings use the io.privonor_ keys in the companion, and the TCFModel is saved as
 * JSON through the JsonConverter. Writes use apply, so they are asynchronous and each setter
 * applies its own edit. migrateBooleanDataToInt rewrites three consent keys from Boolean to Int
 * and records that it did so.
 */
package io.privonor.wave

import android.content.Context
import android.content.SharedPreferences
import io.privonor.wave.tcf.AdditionalVendor
import io.privonor.wave.tcf.TCFModel

class TcfSharedPrefRepo(
    private val context: Context,
    private val joshi: JsonConverter
) {

    /**
     * This matches the name Android uses for an app's default preferences file, so values are
     * shared with code that uses the default preferences.
     */
    private val prefsName: String = context.packageName + "_preferences"

    private val prefsLazy = lazy {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }

    fun saveTcfModel(tcfModel: TCFModel) {
        // Serialization and the write both run inside tryOptional.
        tryOptional {
            with(prefs.edit()) {
                val json = joshi.toJson(TCFModel::class.java, tcfModel)
                putString(TCF_MODEL_KEY, json)
            }.apply()
        }
    }

    private val prefs: SharedPreferences
        get() = prefsLazy.value

    fun hasTcString(): Boolean {
        return prefs.contains(ConsentKey.TCString.key)
    }

    fun getTcString(): String? {
        return prefs.getString(ConsentKey.TCString.key, null)
    }

    fun getGoogleAdditionalConsent(): String? {
        return prefs.getString(ConsentKey.GoogleAdditionalConsent.key, null)
    }

    fun getTcfModel(): TCFModel? {
        // When no JSON is stored, the method returns null without calling the converter.
        val json = prefs.getString(TCF_MODEL_KEY, null) ?: return null
        return joshi.fromJsonOrNull(TCFModel::class.java, json)
    }

    fun getCurrentConfigVersion(): Int? {
        // -1 marks a missing version, so a stored -1 also reads back as null.
        val version = prefs.getInt(CURRENT_CONFIG_VERSION_KEY, -1)
        return if (version == -1) null else version
    }

    fun needsUpdatedConsentScreen(): Boolean {
        // The default is true, so when the key was never written the updated screen is reported as
        // needed.
        return prefs.getBoolean(NEED_TO_SHOW_UPDATED_CONSENT_SCREEN_KEY, true)
    }

    fun getAdditionalVendorsConsents(): Map<Int, Boolean> {
        // Parses comma-separated "id:enabled" pairs, so "12:true,34:false" gives {12=true,
        // 34=false}. A missing or empty value gives an empty map. Any text other than "true"
        // (ignoring case) reads as false, and a repeated id keeps its last value. An entry without
        // a colon or with a non-integer id throws.
        return prefs.getString(ADDITIONAL_VENDORS_CONSENTS_KEY, null)
            ?.takeIf { it.isNotEmpty() }
            ?.split(",")
            ?.map { it.split(":") }
            ?.map { it[0].toInt() to it[1].toBoolean() }
            ?.toMap() ?: mapOf()
    }

    fun setNeedToShowUpdatedConsentScreen(needed: Boolean) = with(prefs.edit()) {
        putBoolean(NEED_TO_SHOW_UPDATED_CONSENT_SCREEN_KEY, needed)
    }.apply()

    fun getCmpAvailable(default: Boolean = true): Boolean {
        return prefs.getBoolean(CMP_AVAILABLE_KEY, default)
    }

    fun setCmpAvailable(available: Boolean) = with(prefs.edit()) {
        putBoolean(CMP_AVAILABLE_KEY, available)
    }.apply()

    fun migrateBooleanDataToInt() {
        // The marker key stops the migration from running again once it has converted something.
        if (prefs.contains(TCF_MODIFICATION)) return
        Logger.logDebug("TCFSharedPrefRepo#changeBooleanDataToInt: modifying tcf boolean to int")

        var modified = false
        val oldKeys = listOf(
            ConsentKey.GdprApplies.key, ConsentKey.PurposeOneTreatment.key, ConsentKey.UseNonStandardTexts.key
        )
        prefs.all.forEach {
            val key = it.key
            val value = it.value

            // Only Boolean values are converted; values already stored as Int are left alone, so
            // running the step again is harmless.
            if (key in oldKeys) {
                if (value is Boolean) {
                    with(prefs.edit()) {
                        putInt(key, if (value) 1 else 0)
                    }.apply()
                    modified = true
                }
            }
        }
        // marks the migration as done
        if (modified) with(prefs.edit()) {
            // The marker is written only when a value changed, so when there is nothing to convert
            // the scan runs again on the next call.
            putLong(TCF_MODIFICATION, 104010L)
        }.apply()
    }

    fun setAdPrefsButtonVisible(visible: Boolean) {
        with(prefs.edit()) {
            putBoolean(AD_PREFS_BUTTON_VISIBLE_KEY, visible)
        }.apply()
    }

    fun getAdPrefsButtonVisible(default: Boolean = true): Boolean {
        return prefs.getBoolean(AD_PREFS_BUTTON_VISIBLE_KEY, default)
    }

    fun setValue(key: ConsentKey, value: Any?) {
        // A value of any other type, null included, writes nothing.
        when (value) {
            is String -> with(prefs.edit()) {
                putString(key.key, value)
            }.apply()

            is Int -> with(prefs.edit()) {
                putInt(key.key, value)
            }.apply()

            is Boolean -> with(prefs.edit()) {
                putBoolean(key.key, value)
            }.apply()
        }
    }

    fun setTcString(tcString: String) = with(prefs.edit()) {
        putString(ConsentKey.TCString.key, tcString)
    }.apply()

    fun setAdditionalVendorsConsents(consents: Map<String, AdditionalVendor>?) = with(prefs.edit()) {
        // Writes the format that getAdditionalVendorsConsents reads and leaves out vendors whose
        // isGoogle is true. A null map stores null, which removes the key. An empty map stores an
        // empty string, which reads back as an empty map.
        putString(ADDITIONAL_VENDORS_CONSENTS_KEY, consents?.filterNot { it.value.isGoogle }
            ?.map { "${it.value.id}:${it.value.enabled}" }?.joinToString(","))
    }.apply()

    fun setCurrentConfigVersion(version: Int) = with(prefs.edit()) { putInt(CURRENT_CONFIG_VERSION_KEY, version) }.apply()

    companion object {

        private const val CURRENT_CONFIG_VERSION_KEY = "io.privonor_CURRENT_CONFIG_VERSION"
        private const val CMP_AVAILABLE_KEY = "io.privonor_CMP_AVAILABLE"
        private const val TCF_MODEL_KEY = "io.privonor_TCF_MODEL"
        private const val ADDITIONAL_VENDORS_CONSENTS_KEY = "io.privonor_ADDITIONAL_VENDORS_CONSENTS"
        private const val NEED_TO_SHOW_UPDATED_CONSENT_SCREEN_KEY = "io.privonor_NEED_TO_SHOW_UPDATED_CONSENT_SCREEN"
        private const val AD_PREFS_BUTTON_VISIBLE_KEY = "io.privonor_AD_PREFS_BUTTON_VISIBLE"
        private const val TCF_MODIFICATION = "io.privonor_TCF_MODIFICATION"
    }

}
