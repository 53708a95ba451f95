/*
 * Initializes this mediation adapter by starting the shared work scheduler from ServiceLocator. It
 * then reports success with a registry that maps banner, rewarded video and interstitial ad types
 * to the adapters ServiceLocator holds. Bid info requests for these ad types are answered by the
 * companion's provider.
 */
package io.privonor.wave.dsp.adapter

import android.content.Context
import io.privonor.wave.ServiceLocator
import io.privonor.wave.ad.AdType
import io.privonor.wave.mediation.AdapterManifest
import io.privonor.wave.mediation.adapter.AdapterBidInfoListener
import io.privonor.wave.mediation.adapter.BidInfo
import io.privonor.wave.mediation.adapter.init.AdapterInitializationConfig
import io.privonor.wave.mediation.adapter.init.AdapterInitializationListener
import io.privonor.wave.mediation.adapter.init.AdapterInitializer
import io.privonor.wave.mediation.adapter.init.AdapterRegistry

class PrivonorDSPAdapterInitializer : AdapterInitializer() {
    override fun initialize(
        context: Context,
        config: AdapterInitializationConfig,
        listener: AdapterInitializationListener
    ) {
        ServiceLocator.apply {
            // Started before the registry is handed to the listener, so the scheduler is already
            // running when mediation receives the adapters.
            workScheduler.start()
            // Each register call returns the registry so the three registrations chain. Success is
            // reported synchronously, with no failure path in this method.
            listener.onSuccess(
                AdapterRegistry(AdapterManifest.PRIVONOR, bidInfoProvider = ::provideEmptyBidInfo)
                    .register(AdType.BANNER, adapter = bannerAdapter)
                    .register(AdType.VIDEO_REWARDED, adapter = videoRewardedAdapter)
                    .register(AdType.INTERSTITIAL, adapter = interstitialAdapter)
            )
        }
    }

    companion object {
        // Reports an empty bid info for every ad type.
        private fun provideEmptyBidInfo(adType: AdType, listener: AdapterBidInfoListener) =
            listener.onAvailable(BidInfo(null))
    }
}
