/*
 * Supplies the ad object and listener for Chartboost rewarded ads. When the ad comes through
 * AdMob, GAM, MAX, AdMost or Gravite, AdMobConfigHelper resolves the mediator's object using the
 * md value of the registered Chartboost rewarded config. Any other mediator gets the given ad
 * object unchanged.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

class ChartboostRewardedAdapter(override val adNetworkParams: AdNetworkParams) :
    BaseAdObjectProvider() {

    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.ADMOB,
            AdSdk.GAM,
            AdSdk.MAX,
            AdSdk.ADMOST,
            AdSdk.GRAVITE -> {
                val adMobAdObject = adNetworkParams.adObject
                // Null when no Chartboost rewarded config of this type is registered; the null is
                // still passed to the helper.
                val multiplier = findChartboostAd()?.adObject?.md
                AdMobConfigHelper.resolveAdObject(adMobAdObject, multiplier)
            }

            else -> adNetworkParams.adObject
        }
    }

    fun findChartboostAd(): ChartboostRewardedConfig? {
        return AdSdkRegistry.instance.getAdObject(
            AdSdk.CHARTBOOST, AdFormat.REWARDED
        ) as? ChartboostRewardedConfig
    }

    override fun createAdListener(): AdNetworkListener {
        return ChartboostRewardedHandlerFactory().createAd(adNetworkParams)
    }

    override fun createDataHolder(): Nothing? = null

}
