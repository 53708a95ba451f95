/*
 * For GAM banners, searches the ad object up to depth 6 for a FrameLayout and returns it as the
 * object to inspect. Other SDKs get params.adObject as is. Listeners come from
 * AdMobBannerNetworkFactory, and no data holder is made.
 */
package p.haeg.adnetwork

import android.widget.FrameLayout
import com.appharbr.sdk.engine.AdSdk

class GamBannerParams(override val adNetworkParams: AdNetworkParams) : AbstractAdAdapter() {
    private val params get() = adNetworkParams

    override fun resolveAdObject(): Any? {
        val sdk = params.mediatorExtraData.sdk
        return when (sdk) {
            AdSdk.GAM -> loadGamBanner()
            else -> params.adObject
        }
    }

    override fun createAdListener(): AdNetworkListener = AdMobBannerNetworkFactory().createAdNetwork(params)

    override fun createDataHolder(): Nothing? = null

    private fun loadGamBanner(): Any? =
        ReflectiveSearch.findByClass(
            FrameLayout::class.java,
            params.adObject,
            6,
        )
}
