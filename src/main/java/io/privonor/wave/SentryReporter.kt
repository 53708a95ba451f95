/*
 * Sends error reports to the server as Sentry events and skips repeats, using a hash of the
 * serialized exception. reportError adds app tags to the report. A cpuExecutor task then checks
 * the enable flag, serializes the event and POSTs it. A successful reply is stored in preferences
 * as the shared enable flag and timeout. A per-hash entry holds back the same exception until that
 * timeout passes. On construction, the stored reply is loaded and then dropped, together with
 * every hash entry, if it is both expired and disabled.
 */
package io.privonor.wave

import android.app.Application
import android.os.Build
import io.privonor.wave.sentry.model.SentryEvent
import io.privonor.wave.sentry.model.SentryEx
import io.privonor.wave.sentry.model.SentryHashCache
import io.privonor.wave.sentry.model.SentryMessage
import io.privonor.wave.sentry.model.SentryResponse
import io.privonor.wave.threading.cpuExecutor
import okhttp3.Response

internal class SentryReporter(
    application: Application,
    private val metadataRepository: SdkInfoProvider,
    private val userRepository: UserProfileStore,
    googlePlayServicesDataProvider: GooglePlayServicesDataProvider,
    deviceUtil: DeviceInfoProvider2,
    private val httpCall: HttpCall,
    private val sharedPrefRepository: PreferenceStore,
    private val joshi: JsonConverter
) {

    /**
     * This field is written by the response handler and read inside executor tasks, which is why
     * it is volatile. A null value means there is no server answer yet, and that counts as
     * enabled.
     */
    @Volatile
    private var cachedResponse: SentryResponse? = null

    /**
     * Data class representing an error report.
     * This encapsulates all the data needed to report an error.
     */
    data class ErrorReport(
        val msg: String,
        val t: Throwable,
        val level: LogLevel,
        val tags: Map<String, String>
    )

    private var sentryClient =
        DeviceInfoProvider3(
            application,
            deviceUtil,
            googlePlayServicesDataProvider, userRepository
        )
            .getDeviceInfo()

    /**
     * The order matters here: the expiry check reads the value that was just loaded.
     */
    init {
        // Load cached Sentry response from SharedPreferences
        loadCachedResponse()
        // Check if cached response is expired
        clearExpiredResponse()
    }

    fun reportError(
        msg: String,
        t: Throwable,
        level: LogLevel = LogLevel.ERROR,
        additionalTags: Map<String, String> = emptyMap(),
    ) {
        // Tags are added here on the caller's thread and added again in sendAsync. The second pass
        // puts the same keys, so it overwrites them. It can also add the app tags if
        // ServiceContainer has started in the meantime.
        val report = ErrorReport(msg, t, level, enrichTags(additionalTags))
        sendAsync(report)
    }

    private fun loadCachedResponse() {
        cachedResponse = sharedPrefRepository.getObject(
            "io.privonor.wave.SENTRY_RESPONSE",
            SentryResponse::class.java
        )
    }

    private fun isEnabled(): Boolean {
        return cachedResponse?.enabled ?: true
    }

    private fun sendAsync(report: ErrorReport) {
        cpuExecutor {
            try {
                // The flag is checked on the worker, so a reply stored after reportError was
                // called still takes effect. An Exception thrown while sending is logged instead
                // of propagating.
                if (isEnabled()) {
                    sendReport(
                        report.copy(
                            tags = enrichTags(report.tags)
                        )
                    )
                }
            } catch (e: Exception) {
                OmLogger.error("tryOptional WARNING", e)
            }
        }
    }

    private fun sendReport(report: ErrorReport) {
        OmLogger.error("Sending report: $report")
        val event = SentryEvent(
            provider = sentryClient,
            level = report.level,
            breadcrumbs = emptyList(),
            sentryMessage = SentryMessage(report.msg),
            err = report.t
        )
        event.addTags(report.tags)

        val body = joshi.toJson(SentryEvent::class.java, event)
        // Only the serialized exception is hashed, so the same exception sent with different
        // messages or tags shares one hash. When the event has no exception, the hash is null.
        val hash = event.sentryException?.let {
            joshi.toJson(SentryEx::class.java, it)?.sha256()
        }

        if (!shouldReport(hash)) {
            return
        }

        val url = String.format(
            ServerEnvironment.current
                .url + "/frontend-error/v0/sentry/stacktraces/%s", hash ?: ""
        )

        // State is stored only for a successful reply whose body is not blank and parses. Any
        // other reply changes nothing.
        val responseHandler: (Response) -> Unit = { response ->
            if (response.isSuccessful) {
                val responseBody = response.body?.string()
                if (!responseBody.isNullOrBlank()) {
                    val parsedResponse = joshi.fromJsonOrNull(
                        SentryResponse::class.java, responseBody
                    )
                    if (parsedResponse != null) {
                        storeResponse(parsedResponse, hash)
                    }
                }
            }
        }

        httpCall.enqueue(
            method = "POST", url = url, body = body, headers = buildHeaders(report),
            onResponse = responseHandler
        )
    }

    private fun clearExpiredResponse() {
        val cached = cachedResponse ?: return
        // Both conditions are needed. A reply that is expired but still enabled is kept, and so
        // are its hash entries.
        if (isExpired(cached.createdAt, cached.timeout) && !cached.enabled) {
            cachedResponse = null
            sharedPrefRepository.remove("io.privonor.wave.SENTRY_RESPONSE")
            clearExpiredHashes()
        }
    }

    private fun clearExpiredHashes() {
        // This removes every preference whose key starts with the hash prefix, whatever hash it
        // belongs to.
        sharedPrefRepository.getPreferences().all.keys
            .filter { it.startsWith("io.privonor.wave.SENTRY_HASH") }
            .forEach { sharedPrefRepository.remove(it) }
    }

    private fun buildHeaders(report: ErrorReport): MutableMap<String, String> {
        val sdk = metadataRepository.sdk
        val versionCode = metadataRepository.app.version_code
        return mutableMapOf(
            "x-privonor-sdk-hash" to sdk.hash,
            "x-privonor-sdk-version" to sdk.version_code.toString(),
            "x-privonor-err-message-hash" to report.msg.sha256(),
            "x-privonor-user-id" to userRepository.userId,
            "x-privonor-android-version" to Build.VERSION.SDK_INT.toString()
        ).apply {
            versionCode?.let { put("x-privonor-app-version-code", it.toString()) }
        }
    }

    private fun enrichTags(tags: Map<String, String>): Map<String, String> {
        val sdk = ServiceContainer
        // If ServiceContainer has not started, a warning is logged and the tags are returned
        // unchanged.
        val enriched = if (sdk.isStarted()) {
            tags.toMutableMap().apply {
                put("app.bundle_id", sdk.application.packageName)
                put("app.version", sdk.bannerController.getVersionName())
            }
        } else {
            OmLogger.warn("Please make sure you call PrivonorWave.initialize(applicationContext);")
            null
        }
        return enriched ?: tags
    }

    private fun isExpired(createdAt: Long, timeout: Long): Boolean {
        val now = System.currentTimeMillis()
        // createdAt is in milliseconds and timeout is in seconds, and the integer division
        // truncates. For example, 5,999 ms elapsed with timeout 5 gives 5 > 5, so it is not
        // expired, while 6,000 ms gives 6 > 5, so it is expired.
        val elapsedSeconds = (now - createdAt) / 1000
        return elapsedSeconds > timeout
    }

    private fun shouldReport(hash: String?): Boolean {
        // Without a hash there is no entry to check, so this returns true without reading the
        // enable flag.
        if (hash.isNullOrBlank()) {
            return true
        }

        if (!isEnabled()) {
            return false
        }

        val rawHashCache =
            sharedPrefRepository.getString(PrivonorConstants.PreferencesKeys.sentryHashKey(hash))
        // A missing or unparseable cache entry lets the report through.
        val hashCache = rawHashCache?.let {
            joshi.fromJsonOrNull(SentryHashCache::class.java, it)
        } ?: return true

        // An unexpired entry holds back the repeat. An expired entry is deleted so the report goes
        // out, and storeResponse can then write a fresh entry.
        return if (!isExpired(hashCache.createdAt, hashCache.timeout)) {
            false
        } else {
            sharedPrefRepository.remove(PrivonorConstants.PreferencesKeys.sentryHashKey(hash))
            true
        }
    }

    private fun storeResponse(response: SentryResponse, hash: String?) {
        sharedPrefRepository.putObject(
            "io.privonor.wave.SENTRY_RESPONSE",
            response,
            SentryResponse::class.java
        )
        cachedResponse = response

        if (!hash.isNullOrBlank()) {
            // The per-hash entry takes its timeout from this reply; createdAt is not passed here.
            sharedPrefRepository.putObject(
                key = PrivonorConstants.PreferencesKeys.sentryHashKey(hash),
                objectOrNull = SentryHashCache(
                    hash = hash,
                    timeout = response.timeout
                ),
                SentryHashCache::class.java
            )
        }
    }
}
