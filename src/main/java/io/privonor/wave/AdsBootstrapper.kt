/*
 * Runs the SDK start-up sequence. One initialize call passes the host-supplied hash and
 * consent-disabled flag to their repositories, then starts each collaborator in a fixed order. The
 * consent flag is set before the consent repository is initialized. The config request reads its
 * version from that repository only after initialization.
 */
package io.privonor.wave

import io.privonor.wave.mediation.MediationInitializer
import io.privonor.wave.repo.BillingRepository

internal class AdsBootstrapper(
    private val activityLifecycleNotifier: ActivityLifecycleNotifier,
    private val metadataRepository: SdkInfoProvider,
    private val tcfRepository: TcfRepository,
    private val tcfPresentation: ConsentManager,
    private val mediationInitializer: MediationInitializer,
    private val billingRepository: BillingRepository,
    private val eventTrackingRepository: AdEventTracker,
    private val configRepository: ConfigRepository,
    private val inspectService: InspectService,
    private val loggerService: ImpressionLoggerController,
    private val appOpenListener: ActivityLifecycleBridge,
    private val appOpenEventService: AppOpenEventService,
    private val googlePlayServicesDataProvider: GooglePlayServicesDataProvider,
    private val logService: SdkLogReporter,
) {

    fun initialize(
        hash: String?,
        cmpDisabled: Boolean?,
    ) {
        ServerEnvironment.lockInit()
        logService.start()
        metadataRepository.setSdkHash(hash)

        googlePlayServicesDataProvider.start()

        tcfRepository.setTcfDisabled(cmpDisabled)
        activityLifecycleNotifier.register()
        // Calling the property like a function runs MediationInitializer's invoke operator, after
        // lifecycle registration and before consent initialization.
        mediationInitializer()
        tcfRepository.initialize()

        // Must stay after tcfRepository.initialize; moving it earlier would read the version
        // before the repository is initialized.
        configRepository.requestConfig(
            tcfRepository.getConfigVersion()
        )

        billingRepository.start()
        eventTrackingRepository.subscribe()
        inspectService.start()
        loggerService.initialize()
        appOpenListener.register()
        appOpenEventService.start()
    }
}
