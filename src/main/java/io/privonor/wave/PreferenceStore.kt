/*
 * Wraps one private SharedPreferences file with typed getters and setters, plus JSON object
 * storage through adapters from the injected JsonConverter. The file is opened lazily and shared
 * by every method. Most writes call apply and return at once; removeKeys alone commits
 * synchronously so it can detect and report failure. Object reads swallow parse errors and fall
 * back to null or a default, while object writes report serialization errors instead of storing.
 */
package io.privonor.wave

import android.content.Context
import android.content.SharedPreferences
import io.privonor.wave.threading.cpuExecutor

class PreferenceStore(
    private val context: Context,
    private val joshi: JsonConverter
) {
    /**
     * Opened on first access rather than in the constructor, so creating the store does no file
     * work; MODE_PRIVATE keeps the file to this app.
     */
    private val preferences by lazy {
        context.getSharedPreferences("privonor_programmatic_ref", Context.MODE_PRIVATE)
    }

    /**
     * Removes every given key in one edit and commits synchronously so the boolean result is
     * known; on failure it reports the keys joined by semicolons, e.g. a and b become "a;b", or
     * only logs an initialize reminder before the service container is started.
     */
    internal fun removeKeys(vararg keys: String) = with(preferences.edit()) {
        keys.forEach { remove(it) }
        if (!commit()) {
            if (ServiceContainer.isStarted()) {
                ServiceContainer.errorReporter.report(
                    "Error removing keys",
                    Exception(),
                    extras = mapOf("keys" to keys.joinToString(";")),
                )
            } else {
                WaveLogger.logInfo("Please make sure you call PrivonorWave.initialize(applicationContext);")
            }
        }
    }

    /**
     * Unlike removeKeys, this applies asynchronously and gives no signal if the write fails.
     */
    fun remove(key: String) = with(preferences.edit()) {
        remove(key)
        apply()
    }

    internal fun getString(key: String, def: String? = null): String? {
        return preferences.getString(key, def)
    }

    internal fun getInt(key: String, def: Int): Int {
        return preferences.getInt(key, def)
    }

    internal fun getLong(key: String, def: Long): Long {
        return preferences.getLong(key, def)
    }

    internal fun contains(key: String): Boolean {
        return preferences.contains(key)
    }

    internal fun getStringSet(key: String, defaultValue: Set<String>): Set<String> {
        // The platform call may return null, so the default is substituted again to keep the
        // non-null return type.
        return preferences.getStringSet(key, defaultValue) ?: defaultValue
    }

    internal fun getBoolean(key: String, def: Boolean): Boolean {
        return preferences.getBoolean(key, def)
    }

    /**
     * A null string removes the key, as SharedPreferences treats a null putString value.
     */
    fun putString(key: String, string: String?) = with(preferences.edit()) {
        putString(key, string)
        apply()
    }

    /**
     * Throws [MissingAdapterException] when neither a type nor an adapter is given;
     * serialization errors are reported and nothing is stored.
     */
    fun <T> putObject(key: String, objectOrNull: T?, type: Class<T>?, customAdapter: JsonAdapter<T>? = null) {
        validateAdapter(type, customAdapter)

        // A custom adapter wins over the type, so callers can override how a class is encoded.
        val adapter = if (customAdapter != null) {
            customAdapter
        } else if (type != null) {
            joshi.getAdapter(type)
        } else {
            return
        }

        // On a serialization error, the exception goes to OptionalErrorLogger on cpuExecutor when
        // the container is started, and the key keeps its previous value.
        val string = try {
             adapter.toJson(objectOrNull)
        } catch (exception: Exception) {
            WaveLogger.logWarning("tryOptional WARNING", exception)

            if (ServiceContainer.isStarted()) {
                cpuExecutor(
                    OptionalErrorLogger(
                        ServiceContainer,
                        exception,
                    ),
                )
            } else {
                WaveLogger.logInfo("Please make sure you call PrivonorWave.initialize(applicationContext);")
            }
            return
        }

        // A null JSON result is skipped rather than written, so it does not remove an existing
        // value the way putString(key, null) would.
        if (string == null) {
            return
        }

        putString(key, string)
    }

    fun putBoolean(key: String, boolean: Boolean) = with(preferences.edit()) {
        putBoolean(key, boolean)
        apply()
    }

    fun putInt(key: String, int: Int) = with(preferences.edit()) {
        putInt(key, int)
        apply()
    }

    fun putLong(key: String, long: Long) = with(preferences.edit()) {
        putLong(key, long)
        apply()
    }

    fun putStringSet(key: String, value: Set<String>) = with(preferences.edit()) {
        putStringSet(key, value)
        apply()
    }

    /**
     * Returns null when the value is missing, no adapter is available or it cannot be read.
     */
    fun <T> getObject(
        key: String,
        type: Class<T>? = null,
        customAdapter: JsonAdapter<T>? = null,
    ): T? {
        try {
            val string = preferences.getString(key, null) ?: return null
            // Only adapters built from the type are made lenient; a custom adapter is used exactly
            // as given.
            val adapter = customAdapter ?: type?.let {
                joshi.getAdapter(type).lenient()
            } ?: return null
            return adapter.fromJson(string)
        } catch (t: Exception) {
            WaveLogger.logError("Cached object deserialization error", t)
            return null
        }
    }

    /**
     * Returns [defaultValue] when the value is missing, no adapter is available or it cannot be read.
     */
    fun <T> getObjectOrDefault(
        key: String,
        type: Class<T>? = null,
        customAdapter: JsonAdapter<T>? = null,
        defaultValue: T,
    ): T {
        try {
            val string = preferences.getString(key, null) ?: return defaultValue
            val adapter = customAdapter ?: type?.let {
                joshi.getAdapter(type).lenient()
            } ?: return defaultValue
            // A null result from fromJson also maps to the default.
            return adapter.fromJson(string) ?: return defaultValue
        } catch (t: Exception) {
            WaveLogger.logError("Cached object deserialization error", t)
            return defaultValue
        }
    }

    /**
     * Writes made through the returned instance bypass this class's error reporting.
     */
    internal fun getPreferences(): SharedPreferences {
        return preferences
    }

    private fun <T> validateAdapter(type: Class<T>?, customAdapter: JsonAdapter<T>?) {
        if (type == null && customAdapter == null) {
            throw MissingAdapterException("Either Class type or JsonAdapter must be provided for persisting objects")
        }
    }

    internal class MissingAdapterException(message: String) : TaggedException(message)
}

/** The name some callers give the SDK's preference store. */
typealias LifecycleTracker = PreferenceStore
