/*
 * Fetches the SDK configuration from the session service at most once per instance and passes the
 * result, or null, to the event dispatcher. requestConfig first checks for a valid SDK hash or
 * manifest version. It then reads two preference values, the persisted config format version and
 * the time of the last successful fetch. These decide whether to skip the request or which consent
 * version to send. A success writes both values back, so a later run within a day skips the
 * request.
 */
package io.privonor.wave

import android.content.Context
import io.privonor.wave.api.config.service.v1.ConfigRequest
import java.util.concurrent.TimeUnit

internal class ConfigRepository(
    private val context: Context,
    private val configService: SessionService,
    private val pref: PreferenceStore,
    private val sentryReport: SentryReport,
    private val metadataRepository: SdkInfoProvider,
    private val userRepository: UserProfileStore,
    private val waveLifecycle: AdEventDispatcher,
    private val headers: MetadataHeaders
) {

    /**
     * Set before any check, so a second call returns early even if the first call lacked
     * credentials or its request failed.
     */
    private var initialized = false

    private fun hasValidCredentials(): Boolean {
        return metadataRepository.getValidSdkHash() != null || metadataRepository.manifestVersion != null
    }

    // 3 is the config format version this SDK persists
    private fun isConfigVersionOutdated(): Boolean {
        return pref.getInt("io.privonor_PERSISTED_CONFIG_VERSION_KEY", 0) != 3
    }

    /**
     * A missing or non-positive stored time counts as stale. For example, a fetch stored 25 hours
     * ago exceeds the one-day TTL and is stale, while one stored 2 hours ago is not.
     */
    private fun isConfigStale(): Boolean {
        return (pref.getLong("io.privonor_LAST_UPDATE_OF_CONFIG", -1)
            .takeIf { it > 0 }
            ?.let { DateTimeUtils.nowMillis() - it > CONFIG_TTL_MILLIS } ?: true)
    }

    private fun saveLastUpdateTime() {
        pref.putLong("io.privonor_LAST_UPDATE_OF_CONFIG", DateTimeUtils.nowMillis())
    }

    private fun savePersistedVersion() {
        pref.putInt("io.privonor_PERSISTED_CONFIG_VERSION_KEY", 3)
    }

    fun requestConfig(tcfVersion: Int?) {
        if (initialized) return

        initialized = true

        if (!hasValidCredentials()) {
            Logger3.log("‼️‼️‼️\nNo valid SDK hash or publisherId values were provided\n‼️‼️‼️\n")
            waveLifecycle.setConfig(null)
            return
        }

        // if config version is outdated we have to override the tcf version param to null
        val consentVersion = when {
            // An outdated format version sends the request with a null consent version, even when
            // the last fetch is still fresh.
            isConfigVersionOutdated() -> null
            !isConfigStale() -> {
                Logger3.log("No need for a new config request")
                waveLifecycle.setConfig(null)
                return
            }

            else -> tcfVersion
        }

        AdRequestCall.create(
            ConfigRequest(LocaleHelper.getSupportedLanguages(context), consentVersion, userRepository.userId),
            configService.getSession().addMetadata(headers.buildHeaders())
        ).enqueue({ config ->
            Logger3.info("ConfigRepository#onSuccess: config: ${config}")
            saveLastUpdateTime()
            savePersistedVersion()
            waveLifecycle.setConfig(config)
        }, { e ->
            Logger3.error("ConfigRepository#onFailure: exception", e)
            waveLifecycle.setConfig(null)
            sentryReport.report("CONFIG_REQUEST_FAILED", e, null)
        })
    }

    private companion object {

        val CONFIG_TTL_MILLIS = TimeUnit.DAYS.toMillis(1)
    }
}
