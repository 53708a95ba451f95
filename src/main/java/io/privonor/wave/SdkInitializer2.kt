/*
 * Starts the SDK once per process. The first call sets up the service container and logging on the
 * caller's thread. Then, on the CPU executor, it registers the optional completion listener and
 * builds and runs the ads bootstrapper with services taken from the container.
 */
package io.privonor.wave

import android.app.Application
import io.privonor.wave.sdk.PrivonorInitializationListener
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.threading.uiExecutor

internal object SdkInitializer2 {

    private var initialized = false

    fun initialize(
        application: Application,
        sdkHash: String? = null,
        cmpDisabled: Boolean? = null,
        initializationListener: PrivonorInitializationListener? = null,
    ) {
        // Later calls return here, so their arguments are ignored, including any listener they
        // pass.
        if (initialized) return
        initialized = true
        // Runs first because every step below takes its services from ServiceContainer.
        ServiceContainer.initialize(application)
        Logger2.install()
        cpuExecutor {
            initializationListener?.let { notifyInitialized(it) }
            AdsBootstrapper(
                activityLifecycleNotifier = ServiceContainer.mediaLoaderHolder,
                metadataRepository = ServiceContainer.userAgentProvider,
                tcfRepository = ServiceContainer.settingsProvider,
                tcfPresentation = ServiceContainer.trackingStore,
                mediationInitializer = ServiceContainer.mediationInitializer,
                billingRepository = ServiceContainer.billingRepository,
                eventTrackingRepository = ServiceContainer.appConfigStore,
                configRepository = ServiceContainer.adMetadataStore,
                inspectService = ServiceContainer.adCacheManagerHolder,
                loggerService = ServiceContainer.remoteFlagSource,
                appOpenListener = ServiceContainer.bidRequestCache,
                appOpenEventService = ServiceContainer.adRequestBuilder,
                googlePlayServicesDataProvider = ServiceContainer.eventDispatcher,
                logService = ServiceContainer.sessionRepository,
            ).initialize(sdkHash, cmpDisabled)
        }
    }

    /**
     * The listener is called on the UI executor only when keyValueStore's request invokes its
     * callback, not when this method returns.
     */
    fun notifyInitialized(listener: PrivonorInitializationListener) {
        ServiceContainer.keyValueStore.request {
            uiExecutor { listener.onInitializationCompleted() }
        }
    }
}
