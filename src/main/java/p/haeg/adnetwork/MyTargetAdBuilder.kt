/*
 * Builds the MyTarget interstitial listener, first fetching the ad's data and storing it on the
 * params, then choosing an adapter by the data's kind.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

internal class MyTargetAdBuilder {
    fun createAdapter(adNetworkParams: AdNetworkParams): AdNetworkListener {
        val adFormat = AdFormat.INTERSTITIAL
        val myTargetAdapter =
            AdSdkRegistry.getInstance().getAdObject(AdSdk.MYTARGET, adFormat) as? MyTargetAdapter

        val adDataSource = MyTargetAdData(
            adFormat,
            myTargetAdapter
        ).apply {
            // The fetch must happen before isJson() is checked, because that check reads the data
            // it loaded.
            fetchData(WeakReference<Any>(adNetworkParams.adView))
            adNetworkParams.adDataSource = this
        }

        // JSON data gets the verifier; any other data gets MyTargetInterstitialAdapter3.
        return if (adDataSource.isJson()) {
            MyTargetInterstitialVerifier(adNetworkParams)
        } else {
            MyTargetInterstitialAdapter3(adNetworkParams)
        }
    }
}
