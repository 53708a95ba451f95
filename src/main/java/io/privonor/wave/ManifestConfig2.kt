/*
 * Reads the app's manifest meta-data Bundle, loaded once on first access and cached, or null when
 * the lookup fails. getBoolean accepts string forms, then int 0 or 1, then a real boolean, before
 * falling back to the default. Failures are logged and also reported through an error logger once
 * the ServiceContainer is started.
 */
package io.privonor.wave

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import io.privonor.wave.threading.cpuExecutor

class ManifestConfig2(private val context: Context) {

    private fun parseBooleanString(key: String): Boolean? = when (getMetaData()?.getString(key)?.lowercase()) {
        "1", "yes", "true" -> true
        "0", "no", "false" -> false
        else -> null
    }

    /**
     * A missing key or a non-int value yields -1, so anything other than 0 or 1 maps to null.
     */
    private fun getIntAsBoolean(key: String): Boolean? = when (getMetaData()?.getInt(key, -1)) {
        0 -> false
        1 -> true
        else -> null
    }

    private fun getMetaData() = metaDataLazy.value

    /**
     * For example, "Yes" lowercases to "yes" and gives true; an int 1 fails the string step and
     * gives true; a missing key gives defaultValue.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return parseBooleanString(key) ?: getIntAsBoolean(key) ?: getMetaData()?.getBoolean(key, defaultValue) ?: defaultValue
    }

    fun getString(key: String, defaultValue: String? = null): String? = getMetaData()?.getString(key, defaultValue)

    private val metaDataLazy = lazy { loadMetaData() }

    /**
     * API 33 and up use the ApplicationInfoFlags overload. Any exception yields null, which the
     * lazy keeps, so the lookup is not retried.
     */
    @Suppress("TooGenericExceptionCaught")
    private fun loadMetaData(): Bundle? = try {
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong()))
        } else {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        }).metaData
    } catch (e: Exception) {
        Logger.error("tryOptional WARNING", e)
        if (ServiceContainer.isStarted()) {
            cpuExecutor(OptionalErrorLogger(ServiceContainer, e))
        } else {
            Logger.warn("Please make sure you call PrivonorWave.initialize(applicationContext);")
        }
        null
    }
}

/** The name ManifestConfig and AppInfoFactory give the manifest meta-data reader. */
typealias AppInfo = ManifestConfig2
