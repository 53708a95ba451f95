/*
 * Sets up a parallel ad state on the params, fetches its data, and then returns either a
 * parallel-loaded adapter or a Prebid interstitial verifier.
 */
package p.haeg.adnetwork

import java.lang.ref.WeakReference

class ParallelAdFactory {

    fun createAdapter(adNetworkParams: AdNetworkParams): AdNetworkListener {
        val adState = ParallelAdState(adNetworkParams).apply {
            // The state is stored on the params before the fetch, so it is already in place while
            // the data loads.
            adNetworkParams.adDataSource = this
            fetchData(WeakReference(adNetworkParams.adView))
        }


        return if (adState.shouldUseParallel()) {
            ParallelLoadedAd(adNetworkParams)
        } else {
            PrebidInterstitialVerifier(adNetworkParams)
        }
    }
}
