/*
 * Adapts a rewarded ad by picking the ad object according to which mediator SDK served it. For
 * AdMob, GAM, AdMost and Gravite it looks for an AppLovin mediation adapter inside the ad, else
 * the global AppLovin SDK instance; ironSource always yields null; other mediators get the ad
 * unchanged.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.AppHarbr
import com.applovin.sdk.AppLovinSdk
import com.google.ads.mediation.applovin.AppLovinMediationAdapter

class ApplovinRewardedAdNetwork(private val adNetworkParams: AdNetworkParams) : AbstractAdAdapter() {

    override fun createHandler(): AdNetworkListener {
        return ApplovinHandlerFactory().create(adNetworkParams)
    }

    override fun resolveAd(): Any? {
        return when (adNetworkParams.getMediatorExtraData().getMediatorSdk()) {
            AdSdk.ADMOB, AdSdk.GAM, AdSdk.ADMOST, AdSdk.GRAVITE -> getApplovinInstance()
            AdSdk.IRONSOURCE -> getIronSourceObject()
            else -> adNetworkParams.getAd()
        }
    }

    override fun getAdNetworkParams(): AdNetworkParams {
        return adNetworkParams
    }

    fun getApplovinInstance(): Any? {
        // The adapter lookup runs only when the ad class name matches and that class is present;
        // the SDK fallback also needs a non-null AppHarbr context.
        return if (adNetworkParams.getAdClassName().contains("AppLovinMediationAdapter") && ClassAvailability.isClassAvailable("com.google.ads.mediation.applovin.AppLovinMediationAdapter")) {
            ReflectiveSearch.findByClass(AppLovinMediationAdapter::class.java, adNetworkParams.getAd(), 7)
        } else if (ClassAvailability.isClassAvailable("com.applovin.sdk.AppLovinSdk") && AppHarbr.getContext() != null) AppLovinSdk.getInstance(
            AppHarbr.getContext()
        ) else null
    }

    fun getIronSourceObject(): Any? {
        adNetworkParams.getAdClassName().contains("")
        return null
    }

    override fun getNoResult(): Void? {
        return null
    }
}
