package io.privonor.wave

import android.app.Application
import io.privonor.wave.sdk.PrivonorInitializationListener
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.threading.uiExecutor

internal object SdkInitializer2 {

    private var initialized = false

    fun initialize(
        application: Application,
        appKey: String? = null,
        testMode: Boolean? = null,
        initializationListener: PrivonorInitializationListener? = null,
    ) {
        if (initialized) return
        initialized = true
        ServiceContainer.initialize(application)
        Logger2.instance.init()
        cpuExecutor {
            initializationListener?.let { notifyInitialized(it) }
            AdsBootstrapper(
                mediaLoaderHolder = ServiceContainer.mediaLoaderHolder,
                userAgentProvider = ServiceContainer.userAgentProvider,
                buildInfoProvider = ServiceContainer.settingsProvider,
                privacyPreferenceProvider = ServiceContainer.trackingStore,
                adapterInitializer = ServiceContainer.mediationInitializer,
                inAppBillingRepository = ServiceContainer.billingRepository,
                appInstallInfoRepository = ServiceContainer.appConfigStore,
                environmentSettingRepository = ServiceContainer.adMetadataStore,
                adCacheManagerHolder = ServiceContainer.adCacheManagerHolder,
                appMetaDataRepository = ServiceContainer.remoteFlagSource,
                bidRequestCache = ServiceContainer.bidRequestCache,
                adRequestBuilder = ServiceContainer.adRequestBuilder,
                adEventDispatcher = ServiceContainer.eventDispatcher,
                session = ServiceContainer.sessionRepository,
            ).initialize(appKey, testMode)
        }
    }

    fun notifyInitialized(listener: PrivonorInitializationListener) {
        AdEventDispatcher.request(ServiceContainer.keyValueStore) {
            uiExecutor { listener.onInitializationCompleted() }
        }
    }
}
