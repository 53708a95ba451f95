/*
 * Initializes each mediation adapter that the config repository supplies, and signals the event
 * dispatcher once none remain pending. When invoked, it starts privacy-change forwarding and then
 * waits for adapter configs. It registers their manifests as enabled, records them as pending, and
 * reflectively creates each manifest's initializer. Each initializer gets the app id, the extra
 * value, the current privacy preferences and a listener that accepts only the first outcome. A
 * success records the registry with the state holder and subscribes its privacy listener to the
 * notifier, and a failure is recorded too. Both outcomes remove the manifest from the pending list
 * and recheck completion.
 */
package io.privonor.wave.mediation

import android.content.Context
import io.privonor.wave.AdEventDispatcher
import io.privonor.wave.ConsentPreferences
import io.privonor.wave.Logger3
import io.privonor.wave.mediation.adapter.AdapterPrivacyPreference
import io.privonor.wave.mediation.adapter.AdapterStateHolder
import io.privonor.wave.mediation.adapter.config.AdapterConfig
import io.privonor.wave.mediation.adapter.config.AdapterConfigRepository
import io.privonor.wave.mediation.adapter.init.AdapterInitializationConfig
import io.privonor.wave.mediation.adapter.init.AdapterInitializationException
import io.privonor.wave.mediation.adapter.init.AdapterInitializationListener
import io.privonor.wave.mediation.adapter.init.AdapterInitializer
import io.privonor.wave.mediation.adapter.init.AdapterRegistry
import io.privonor.wave.threading.cpuExecutor

internal class MediationInitializer(
    private val context: Context,
    private val adapterConfigRepository: AdapterConfigRepository,
    private val adapterStateHolder: AdapterStateHolder,
    private val privacyPreferenceProvider: ConsentPreferences,
    private val mediationPrivacyPreferenceNotifier: MediationPrivacyPreferenceNotifier,
    private val waveLifecycle: AdEventDispatcher
) {
    /**
     * These are manifests still awaiting an outcome, and requestMediation is called whenever a
     * check finds this list empty.
     */
    private val pendingInitializationAdapters = mutableListOf<AdapterManifest>()

    /**
     * Registers a callback with the dispatcher that logs the distinct first elements of the
     * available adapter pairs, and the dispatcher decides when it runs.
     */
    init {
        waveLifecycle.request {
            Logger3.info(
                "Wave Initialization Completed Successfully.\n" + "Available Adapters: ${
                    adapterStateHolder.getAvailableAdapters().groupBy { it.first }.keys
                }"
            )
        }
    }

    private fun checkForInitializationCompletion() {
        if (pendingInitializationAdapters.isEmpty()) {
            waveLifecycle.requestMediation()
        }
    }

    /**
     * Returns null, which the caller turns into a NotImplemented failure, in three cases: the
     * named class cannot be loaded, cannot be instantiated through a no-arg constructor, or is not
     * an AdapterInitializer.
     */
    private fun createAdapterInitializerInstance(adapterManifest: AdapterManifest): AdapterInitializer? {
        val initializerClass = try {
            Class.forName(adapterManifest.initializerClass)
        } catch (e: ClassNotFoundException) {
            null
        }
        return initializerClass?.let {
            try {
                it.newInstance() as? AdapterInitializer
            } catch (e: Exception) {
                null
            }
        }
    }

    private fun initializeAdapters() {
        adapterConfigRepository.onAdaptersConfigReady { adapterConfigs ->

            adapterStateHolder.registerEnabledAdapters(adapterConfigs.map { it.manifest })
            // All manifests are added before any initializer starts, so a quickly finishing
            // adapter cannot empty the list early. With zero configs, the check below calls
            // requestMediation at once.
            pendingInitializationAdapters.addAll(adapterConfigs.map { it.manifest })
            checkForInitializationCompletion()

            adapterConfigs.forEach { adapterConfig ->
                createAdapterInitializerInstance(adapterConfig.manifest)
                    ?.let { adapterInitializer ->
                        Logger3.info("Requesting for ${adapterConfig.manifest.tag} adapter initialization")
                        adapterInitializer.initialize(
                            context = context,
                            config = adapterConfig.toInitializationConfig(),
                            object : StateFullAdapterInitializationListener(
                                adapterConfig.timeout
                            ) {
                                override fun success(registry: AdapterRegistry) {
                                    onSuccessFullAdapterInitialization(
                                        appId = adapterConfig.appId,
                                        extraKey = adapterConfig.extra,
                                        registry = registry
                                    )
                                }

                                override fun failure(exception: AdapterInitializationException) {
                                    onFailedAdapterInitialization(
                                        adapterManifest = adapterConfig.manifest,
                                        exception = exception
                                    )
                                }
                            }
                        )
                    } ?: onFailedAdapterInitialization(
                    adapterManifest = adapterConfig.manifest,
                    exception = AdapterInitializationException.NotImplemented
                )
            }
        }
    }

    private fun onFailedAdapterInitialization(
        adapterManifest: AdapterManifest,
        exception: AdapterInitializationException
    ) {
        Logger3.error("${adapterManifest.tag} adapter initialization failed", exception)
        adapterStateHolder.adapterInitializationFailed(
            adapter = adapterManifest,
            exception = exception
        )
        // Failures also remove the manifest and recheck, so one failed adapter does not hold back
        // requestMediation for the rest.
        pendingInitializationAdapters.remove(adapterManifest)
        checkForInitializationCompletion()
    }

    private fun onSuccessFullAdapterInitialization(
        appId: String?,
        extraKey: String?,
        registry: AdapterRegistry
    ) {
        Logger3.info(
            "${registry.adapterManifest.tag} adapter was successfully initialized; Types: ${registry.adapters.map { it.key }}"
        )
        adapterStateHolder.adapterInitialized(appId, extraKey, registry)
        // Only successfully initialized adapters receive later privacy changes, and their starting
        // values come from toInitializationConfig.
        mediationPrivacyPreferenceNotifier.registerListener(registry.privacyPreferenceListener)
        pendingInitializationAdapters.remove(registry.adapterManifest)
        checkForInitializationCompletion()
    }

    /**
     * Consent values are read at call time, so each adapter starts with the preferences current
     * when its initializer is requested.
     */
    private fun AdapterConfig.toInitializationConfig(): AdapterInitializationConfig {
        return AdapterInitializationConfig(
            appId,
            extra,
            AdapterPrivacyPreference(
                doNotSell = privacyPreferenceProvider.getDoNotSellPreference(),
                coppa = privacyPreferenceProvider.getCoppaPreference(),
                hasUserConsent = privacyPreferenceProvider.getHasUserConsentPreference(),
            )
        )
    }

    /**
     * The notifier subscribes to the consent provider before any adapter listener can be
     * registered with it.
     */
    internal operator fun invoke() {
        mediationPrivacyPreferenceNotifier.initialize()
        initializeAdapters()
    }

    /**
     * Wraps one adapter's initialization callbacks so that only the first of success, failure or
     * the scheduled Timeout failure is passed on, and later ones are dropped.
     */
    private abstract class StateFullAdapterInitializationListener(timeout: Long) : AdapterInitializationListener {
        private var active = true

        init {
            // Reports a timeout unless a result arrived before the delay elapsed
            cpuExecutor(timeout) {
                onFailure(AdapterInitializationException.Timeout)
            }
        }

        fun deActive() {
            active = false
        }

        fun isActive(): Boolean = active

        final override fun onFailure(exception: AdapterInitializationException) {
            // Checking and clearing the flag under the lock lets only one caller through when the
            // timeout races a real result. The subclass callback then runs outside the lock.
            synchronized(this) {
                if (!isActive()) return
                deActive()
            }
            failure(exception)
        }

        final override fun onSuccess(registry: AdapterRegistry) {
            synchronized(this) {
                if (!isActive()) return
                deActive()
            }
            success(registry)
        }

        abstract fun failure(exception: AdapterInitializationException)

        abstract fun success(registry: AdapterRegistry)
    }
}
