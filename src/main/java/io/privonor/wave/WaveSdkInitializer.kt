/*
 * Starts every SDK component in one fixed sequence and then reports completion to the caller on
 * the UI thread. The server environment is locked first and the log service is started next. Then
 * the SDK hash is stored, before device data, lifecycle, billing, tracking, config, inspection,
 * logging, DSP and app-open services start.
 */
package io.privonor.wave

import io.privonor.wave.dsp.ads.PrivonorAdsInitializationListener
import io.privonor.wave.repo.BillingRepository
import io.privonor.wave.threading.uiExecutor

internal class WaveSdkInitializer(
    private val dspInitializer: DspInitializer,
    private val activityLifecycleNotifier: ActivityLifecycleNotifier,
    private val metadataRepository: SdkInfoProvider,
    private val billingRepository: BillingRepository,
    private val eventTrackingRepository: AdEventTracker,
    private val configRepository: ConfigRepository,
    private val inspectService: InspectService,
    private val loggerService: ImpressionLoggerController,
    private val appOpenListener: ActivityLifecycleBridge,
    private val appOpenEventService: AppOpenEventService,
    private val tcfRepository: TcfRepository,
    private val googlePlayServicesDataProvider: GooglePlayServicesDataProvider,
    private val logService: SdkLogReporter
) {

    /**
     * Starts all SDK components and notifies [listener] on the UI thread.
     */
    fun initialize(sdkHash: String, listener: PrivonorAdsInitializationListener) {
        ServerEnvironment.lockInit()

        logService.start()

        // Stored before requestConfig, whose credential check reads the SDK hash through an
        // SdkInfoProvider.
        metadataRepository.setSdkHash(sdkHash)

        googlePlayServicesDataProvider.start()

        activityLifecycleNotifier.register()

        billingRepository.start()

        eventTrackingRepository.subscribe()

        // ConfigRepository ignores repeat calls, so running initialize again does not fetch config
        // again.
        configRepository.requestConfig(tcfRepository.getConfigVersion())

        inspectService.start()

        loggerService.initialize()

        dspInitializer.start()

        appOpenListener.register()

        appOpenEventService.start()
        // Posted only after every start call above has returned.
        uiExecutor {
            listener.onInitializationCompleted()
        }
    }
}
