/*
 * Keeps the app's consent state: it caches feature flags and a TCF model from a preference store
 * and refreshes them from remote config. `initialize` must run first. It migrates and loads stored
 * values, then subscribes to config updates. Each config update may replace the model, mark the
 * consent screen as needing display, and fetch the model's config file over HTTP. Once the file
 * arrives, the model is persisted and a TCF config request is sent through the event dispatcher.
 * Readers such as `isTcfApplies`, `hasValidConsent` and `buildConsent` combine these atomic flags
 * with the stored TC string.
 */
package io.privonor.wave

import io.privonor.wave.api.config.service.v1.Config
import io.privonor.wave.api.config.service.v1.TCF
import io.privonor.wave.api.ssp.service.v1.Consent
import io.privonor.wave.tcf.TCFConfig
import io.privonor.wave.tcf.TCFModel
import io.privonor.wave.threading.cpuExecutor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

internal class TcfRepository(
    private val pref: TcfSharedPrefRepo,
    private val httpCall: HttpCall,
    private val sentryReport: SentryReport,
    private val waveLifecycle: AdEventDispatcher,
    private val privonorManifest: ManifestConfig,
    private val joshi: JsonConverter
) {

    /**
     * Starts false and changes only through `setTcfDisabled`; `initialize` does not load it from
     * prefs.
     */
    private val tcfDisabled = AtomicBoolean(
        false
    )
    /**
     * These three hold in-memory defaults until `initialize` overwrites them from prefs;
     * `applyConfigPrefs` and `setCmpShown` later keep memory and prefs in step.
     */
    private val adPrefsButtonVisible = AtomicBoolean(true)
    private val cmpAvailable = AtomicBoolean(true)
    private val cmpShown = AtomicBoolean(false)
    private val tcfModel = AtomicReference<TCFModel?>()
    /**
     * Plain flag that makes `initialize` a one-shot; later calls return at once.
     */
    private var initialized = false

    fun getTcString(): String? {
        return pref.getTcString()
    }

    fun getPurposeString(): String? {
        return pref.getGoogleAdditionalConsent()
    }

    fun getCustomConsents(): Map<Int, Boolean> {
        return pref.getAdditionalVendorsConsents()
    }

    fun getConfigVersion(): Int? {
        return pref.getCurrentConfigVersion()
    }

    val isCmpEnabled: Boolean
        get() = pref.hasTcString()

    val isAdPrefsButtonVisible: Boolean
        get() = adPrefsButtonVisible.get()

    fun getTcfModel(): TCFModel? {
        return tcfModel.get()
    }

    /**
     * Migration runs before any read so the getters below see the migrated values. A stored model
     * that fails to load is treated as absent: the error is logged and, if the container is ready,
     * handed to `OptionalFailureTask` on the CPU executor.
     */
    fun initialize() {
        if (initialized) return
        initialized = true
        pref.migrateBooleanDataToInt()
        val model = try {
            pref.getTcfModel()
        } catch (exception: Exception) {
            SdkLogger.warning("tryOptional WARNING", exception)
            if (ServiceContainer.isInitialized()) {
                cpuExecutor(OptionalFailureTask(ServiceContainer, exception))
            } else {
                SdkLogger.log("Please make sure you call PrivonorWave.initialize(applicationContext);")
            }
            null
        }
        // Only a restored model triggers an immediate TCF config request; without one, the first
        // config update decides what to do.
        model?.let {
            waveLifecycle.requestTcfConfig()
            tcfModel.set(it)
        }
        adPrefsButtonVisible.set(pref.getAdPrefsButtonVisible())
        cmpAvailable.set(pref.getCmpAvailable())
        cmpShown.set(pref.needsUpdatedConsentScreen())
        // Subscribed last, so that a config arriving at once overrides the flags just loaded from
        // prefs.
        observeConfig()
    }

    private fun observeConfig() {
        waveLifecycle.observeConfig { config ->
            applyConfigPrefs(config)
            // Three cases. A config carrying TCF data replaces the model. With no TCF data but a
            // held model, the file is downloaded if missing, otherwise re-requested. With neither,
            // the config is only requested.
            val tcf = config?.tcf
            when {
                tcf != null -> saveTcfConfig(tcf)
                // The let block doubles as the condition; with no held model it yields null and
                // the `else` branch runs.
                tcfModel.get()?.let { model ->
                    if (model.tcfConfig == null) {
                        downloadTcfConfig(model)
                    } else {
                        waveLifecycle.requestTcfConfig()
                    }
                } != null -> Unit

                else -> waveLifecycle.requestTcfConfig()
            }
        }
    }

    /**
     * True when TCF does not apply at all, or when a TC string exists and no updated consent
     * screen is pending.
     */
    fun isConsentSettled(): Boolean {
        return !isTcfApplies() || hasValidConsent()
    }

    /**
     * All must hold. The CMP must be available and not disabled. A model must be held with
     * `tcf_applies` true and a non-empty publisher country code. A model whose country code is
     * empty yields false even if `tcf_applies` is true.
     */
    fun isTcfApplies(): Boolean {
        return cmpAvailable.get() && !tcfDisabled.get() &&
                (getTcfModel()?.let { model ->
                    model.tcf?.tcf_applies == true && hasPublisherCountry(model)
                } ?: false)
    }

    /**
     * Returns null whenever no TC string is stored, regardless of the model; `tcf_applies` may be
     * null inside the result when no model is held.
     */
    fun buildConsent(): Consent? {
        return getTcString()?.let {
            Consent(
                it,
                getTcfModel()?.tcf?.tcf_applies,
                pref.getAdditionalVendorsConsents()
            )
        }
    }

    /**
     * An empty string counts as missing; a pending consent screen (`cmpShown` true) also
     * invalidates an existing string.
     */
    fun hasValidConsent(): Boolean = !getTcString().isNullOrEmpty() && !cmpShown.get()

    /**
     * The callback also runs when the download yields null, so the model is saved with a null
     * `tcfConfig` and the request still goes out.
     */
    private fun downloadTcfConfig(model: TCFModel) {
        download(model.tcf?.config_url) { configFile ->
            model.tcfConfig = configFile
            pref.saveTcfModel(model)
            waveLifecycle.requestTcfConfig()
        }
    }

    /**
     * Every path calls back exactly once with a parsed config or null. A null URL calls back
     * synchronously, before any network call. Non-success status, missing body and parse failure
     * all give null.
     */
    private fun download(url: String?, callback: (TCFConfig?) -> Unit) {
        if (url == null) {
            callback.invoke(null)
            return
        }

        httpCall.enqueue(url = url, onResponse = { response ->
            if (response.isSuccessful) {
                val string = response.body?.string()
                if (string != null) {
                    callback.invoke(joshi.fromJsonOrNull(TCFConfig::class.java, string, true))
                } else {
                    callback.invoke(null)
                }
            } else {
                callback.invoke(null)
            }
        }, onFailure = { e: Exception ->
            SdkLogger.error("error retrieving $url", e)
            callback.invoke(null)
            sentryReport.report("CMP_CONFIG_FILE_DOWNLOADING_FAILED", e, null)
        })
    }

    private fun hasPublisherCountry(model: TCFModel): Boolean {
        return !model.tcf?.publisher_country_code.isNullOrEmpty()
    }

    /**
     * Only fields present in the config are applied; a null config or null field leaves the
     * current value in memory and prefs untouched.
     */
    private fun applyConfigPrefs(config: Config?) {
        config?.ad_prefs_button_visible?.also { visible ->
            adPrefsButtonVisible.set(visible)
            pref.setAdPrefsButtonVisible(visible)
        }
        config?.cmp_available?.also { available ->
            cmpAvailable.set(available)
            pref.setCmpAvailable(available)
        }
    }

    /**
     * The new model replaces the held one before the version check, so readers see it even while
     * its config file is still downloading.
     */
    private fun saveTcfConfig(tcf: TCF) {
        val tcfModel = TCFModel(tcf)
        this.tcfModel.set(tcfModel)
        tcf.config_version?.also {
            it.toInt().also {
                val savedConfigVersion = getConfigVersion()
                // The consent screen is flagged whenever the version is new or changed. Example:
                // stored 3, incoming 4 gives true; stored 4, incoming 4 gives false; nothing
                // stored gives true.
                setCmpShown(savedConfigVersion == null || it != savedConfigVersion)
                pref.setCurrentConfigVersion(it)
            }
        }
        downloadTcfConfig(tcfModel)
    }

    /**
     * Writes the consent fields one after another into the preference store. An exception stops
     * the remaining writes but keeps those already made, and is reported rather than thrown.
     */
    fun savePrivonorTcfModel(privonorTCFModel: TcfModel) {
        try {
            with(pref) {
                setTcString(privonorTCFModel.tcString)
                // Written as a fixed value, not taken from the model.
                setValue(ConsentKey.CmpSdkID, 409)
                setValue(ConsentKey.CmpSdkVersion, privonorTCFModel.configVersion)
                setValue(ConsentKey.PolicyVersion, privonorTCFModel.tcfPolicyVersion)
                privonorTCFModel.tcfApplies?.also { applies ->
                    setValue(ConsentKey.GdprApplies, applies.compareTo(false))
                }
                setValue(ConsentKey.PublisherCC, privonorTCFModel.publisherCountryCode)
                setValue(
                    ConsentKey.PurposeOneTreatment,
                    (privonorTCFModel.purposeOneTreatment ?: false).compareTo(false)
                )
                setValue(ConsentKey.UseNonStandardTexts, 0)
                setValue(ConsentKey.VendorConsents, privonorTCFModel.enabledVendorsBit)
                setValue(
                    ConsentKey.VendorLegitimateInterests,
                    privonorTCFModel.enabledLegIntVendorsBit
                )
                setValue(ConsentKey.PurposeConsents, privonorTCFModel.enabledPurposesBit)
                setValue(
                    ConsentKey.PurposeLegitimateInterests,
                    privonorTCFModel.enabledLegIntPurposesBit
                )
                setValue(ConsentKey.SpecialFeaturesOptIns, privonorTCFModel.enabledSpecialFeaturesBit)
                setValue(ConsentKey.GoogleAdditionalConsent, privonorTCFModel.acString)
                setAdditionalVendorsConsents(privonorTCFModel.additionalVendors)
            }
        } catch (failedToSaveTCString: Exception) {
            sentryReport.report("CMP_FAILED_TO_SAVE_TCSTRING", failedToSaveTCString, null)
        }

    }

    /**
     * A null argument falls back to the manifest's CMP-disabled setting.
     */
    fun setTcfDisabled(disabled: Boolean?) {
        tcfDisabled.set(disabled ?: privonorManifest.isCmpDisabled())
    }

    /**
     * Updates memory and prefs together so that the flag survives a restart; `initialize` reads it
     * back through `needsUpdatedConsentScreen`.
     */
    fun setCmpShown(shown: Boolean) {
        cmpShown.set(shown)
        pref.setNeedToShowUpdatedConsentScreen(shown)
    }

}
