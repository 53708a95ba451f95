package p.haeg.adnetwork

import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class YandexInterstitialAdapter(
   mediationParams: MediationParams,
) : BaseAdapter(mediationParams) {


   override fun verifyAd(
      adNetworkView: Any,
      adApi: String?,
      adNetworkSdk: AdSdk,
      mediationUnitId: String?,
      adNetworkUnitId: String?,
      mediationCId: String?,
      adNetworkCid: String?,
      mediatorAdExtra: Map<*, *>?,
      mediationEvent: MediationEventListener?,
   ): VerificationStatus {
      super.verifyAd(
         adNetworkView,
         adApi,
         adNetworkSdk,
         mediationUnitId,
         adNetworkUnitId,
         mediationCId,
         adNetworkCid,
         mediatorAdExtra,
         mediationEvent
      )

      if (reportBlockedAd(adNetworkSdk, adNetworkView)) return VerificationStatus.DO_NOT_WAIT

      val adNetworkParams = createAdModel(adNetworkView, mediationUnitId ?: "", adApi).apply {
         setAdObject(adApi)
         setPlacementId(adNetworkCid ?: mediationCId)
         setExtras(mediatorAdExtra, adSettings)
         setAdUnitId(adNetworkUnitId)
         setAdSdk(adNetworkSdk)
      }

      adObjectProvider = AdNetworkFactory2.instance.createAdapter(
         createAdNetworkParams(adNetworkView, adNetworkParams, mediationEvent)
      )
      adNetworkListener = adObjectProvider?.getAdNetworkListener()

      adNetworkListener?.let {
         it.onAdLoaded(adObjectProvider?.getAdObjectOrCreate())
         return it.getStatus()
      }

      return VerificationStatus.DO_NOT_WAIT
   }

   fun reportBlockedAd(adNetworkSdk: AdSdk, ad: Any): Boolean {
      val reason = getDirectMediationReason(adNetworkSdk) ?: return false
      mediationEventListener?.onAdNotVerified(
         ad,
         AdFormat.INTERSTITIAL,
         reason,
         adNetworkSdk.id.toInt(),
         adNetworkSdk.name,
         System.currentTimeMillis()
      )
      return true
   }

   override fun notifyDisplayed(
      adView: Any,
      adApi: String?,
      adNetworkSdk: AdSdk,
      mediationUnitId: String?,
      adNetworkUnitId: String?,
      mediationCId: String?,
      adNetworkCid: String?,
      mediatorAdExtra: Map<*, *>?,
      mediationEvent: AdQualityListener?,
   ) {
      super.notifyDisplayed(
         adView,
         adApi,
         adNetworkSdk,
         mediationUnitId,
         adNetworkUnitId,
         mediationCId,
         adNetworkCid,
         mediatorAdExtra,
         mediationEvent
      )
      adNetworkListener?.onAdDisplayed(adView)
   }

   override fun createAdModel(
      ad: Any,
      mediationUnitId: String?,
      adApi: Any?,
   ): AdRequest =
      AdRequest(
         adNetworkSdk = AdSdk.YANDEX,
         ad = ad,
         adFormat = AdFormat.INTERSTITIAL,
         mediationUnitId = mediationUnitId
      )
}
