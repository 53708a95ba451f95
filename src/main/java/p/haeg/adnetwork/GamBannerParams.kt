package p.haeg.adnetwork

import android.widget.FrameLayout
import com.appharbr.sdk.engine.AdSdk

class GamBannerParams(override val params: AdNetworkParams) : AbstractAdAdapter() {

    override fun resolveAdObject(): Any? {
        val sdk = params.mediatorExtraData.sdk
        return when (sdk) {
            AdSdk.GAM -> loadGamBanner()
            else -> params.adObject
        }
    }

    override fun createAdapter(): GamBannerAdapter = GamBannerAdapter(params)

    override fun getUnusedResult(): Nothing? = null

    private fun loadGamBanner(): Any? =
        ReflectiveSearch.findByClass(
            searchIn = params.adObject,
            searchedClass = FrameLayout::class.java,
            maxDepth = 6,
        )
}
