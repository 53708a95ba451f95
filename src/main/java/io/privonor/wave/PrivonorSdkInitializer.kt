package io.privonor.wave

import android.app.Application
import io.privonor.wave.dsp.ads.PrivonorAdsInitializationListener
import io.privonor.wave.threading.cpuExecutor

/**
 * The entry point for initializing the Privonor SDK.
 *
 * This object is responsible for setting up the SDK. It ensures that the SDK
 * is initialized only once during the application's lifecycle. If the SDK has already been initialized,
 * subsequent calls to the initialize method will return immediately with the onInitializationCompleted callback.
 */
object PrivonorSdkInitializer {
    private var initialized = false

    fun initialize(
        application: Application,
        sdkHash: String,
        listener: PrivonorAdsInitializationListener
    ) {
        if (initialized) {
            listener.onInitializationCompleted()
            return
        }

        initialized = true

        ServiceContainer.initialize(application)
        Logger2.install()

        cpuExecutor {
            ServiceLocator.run {
                WaveSdkInitializer(
                    workScheduler,
                    gateway,
                    eventTracker,
                    billingRepository,
                    connectivity,
                    tokenProvider,
                    mediationConfig,
                    auctionClient,
                    network,
                    remoteConfig,
                    tcfRepository,
                    deviceProfile,
                    networkMonitor
                )
            }.initialize(sdkHash, listener)
        }
    }

    fun isInitialized() = initialized

}
