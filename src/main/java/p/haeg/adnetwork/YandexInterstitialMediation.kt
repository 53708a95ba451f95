/*
 * Handles verification of Yandex interstitial ads. verifyAd first reports a blocked SDK and stops
 * there. Otherwise it builds the response data, has the factory create a load result, keeps that
 * result's listener as the handler, and hands it the ad as loaded. notifyAdDisplayed forwards
 * display to that same handler, so it has an effect only after a verifyAd call that produced one.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.adapter.AdQualityListener
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

internal class YandexInterstitialMediation(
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

      // A non-null reason from getNotVerifyReason means the ad is reported as not verified and no
      // handler is made.
      if (reportBlockedAd(adNetworkSdk, adNetworkView)) return VerificationStatus.DO_NOT_WAIT

      val adNetworkParams = createAdInfo(adNetworkView, mediationUnitId ?: "", adApi).apply {
         setAdObject(adApi)
         // Uses the network's id and falls back to the mediation's id when it is null.
         setPlacementId(adNetworkCid ?: mediationCId)
         setExtras(mediatorAdExtra, adFormat)
         setAdUnitId(adNetworkUnitId)
         setNetworkSdk(adNetworkSdk)
      }

      loadResult = AdNetworkFactory2.create(
         createAdNetworkParams(adNetworkView, adNetworkParams, mediationEvent)
      )
      // loadResult and handler are fields, so they carry over to notifyAdDisplayed for this ad.
      handler = loadResult?.adListener

      handler?.let {
         it.onAdLoaded(loadResult?.getAdObjectOrCreate())
         return it.getVerificationStatus()
      }

      // When the factory yields no handler, there is nothing to wait for.
      return VerificationStatus.DO_NOT_WAIT
   }

   fun reportBlockedAd(adNetworkSdk: AdSdk, ad: Any): Boolean {
      // With no reason, this returns false and reports nothing.
      val reason = getNotVerifyReason(adNetworkSdk) ?: return false
      mediationEventListener?.onAdNotVerified(
         ad,
         AdFormat.INTERSTITIAL,
         reason,
         adNetworkSdk.id,
         adNetworkSdk.name,
         System.currentTimeMillis()
      )
      return true
   }

   override fun notifyAdDisplayed(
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
      super.notifyAdDisplayed(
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
      handler?.onAdDisplayed(adView)
   }

   override fun createAdInfo(
      ad: Any,
      mediationUnitId: String?,
      adApi: Any?,
   ): AdResponseData =
      AdResponseData(
         AdSdk.YANDEX,
         ad,
         AdFormat.INTERSTITIAL,
         mediationUnitId
      )
}
