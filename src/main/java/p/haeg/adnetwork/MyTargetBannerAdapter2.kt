package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.my.target.ads.MyTargetView
import com.my.target.common.models.IAdLoadingError
import java.lang.ref.WeakReference

/**
 * Wraps a myTarget banner view (direct mediation): its listener goes between the view and the app's listener. On a
 * load, the winning network's provider is found for the banner and its verifier hears the load; show and click
 * reach that verifier, then the app.
 */
internal class MyTargetBannerAdapter2(val mediationParams: MediationParams) :
    AbstractAdHandler<MyTargetView>(mediationParams) {

    var externalListener: MyTargetView.MyTargetViewListener? = null

    init {
        refresh()
    }

    private val internalListener = object : MyTargetView.MyTargetViewListener {
        override fun onLoad(view: MyTargetView) {
            resetState()
            adReference = WeakReference(view)
            val adInfo = AdResponseData(AdSdk.MYTARGET, view, AdFormat.BANNER, view.adSource ?: "")
            adUnitId = adInfo.placementId
            adInfo.networkSdk = AdSdk.MYTARGET
            requestWithRetry(view, adInfo, "MyTargetMediationAdapter")
            if (!reportMissingLoadResult(loadResult, AdFormat.BANNER)) {
                handler = loadResult.adListener
                handler?.onAdLoaded(loadResult.getAdObjectOrCreate())
            }
            externalListener?.onLoad(view)
        }

        override fun onNoAd(error: IAdLoadingError, view: MyTargetView) {
            externalListener?.onNoAd(error, view)
        }

        override fun onShow(view: MyTargetView) {
            handler?.onAdDisplayed(view)
            externalListener?.onShow(view)
        }

        override fun onClick(view: MyTargetView) {
            handler?.onAdClicked()
            externalListener?.onClick(view)
        }
    }

    override fun createAdObject(): Any {
        return internalListener
    }

    override fun initAd() {
        externalListener =
            mediationParams.adListener as? MyTargetView.MyTargetViewListener ?: adReference?.get()?.listener
    }

    override fun showAd() {
    }
}
