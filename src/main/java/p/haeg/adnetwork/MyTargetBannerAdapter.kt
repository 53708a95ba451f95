/*
 * Resolves the object to inspect for a myTarget banner. Under GAM, MAX or AdMob mediation it finds
 * the MyTargetView inside the mediator's ad object by reflective search; otherwise it uses the ad
 * object as given.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.my.target.ads.MyTargetView

internal class MyTargetBannerAdapter(
    override val adNetworkParams: AdNetworkParams,
) : AbstractAdAdapter() {

    override fun resolveAdObject(): Any? {
        return when (adNetworkParams.mediatorExtraData.mediatorSdk) {
            AdSdk.GAM -> {
                createMyTargetBanner()
            }

            AdSdk.MAX -> {
                createMyTargetBanner()
            }
            AdSdk.ADMOB -> {
                createMyTargetBanner()
            }
            else -> {
                adNetworkParams.adObject
            }
        }
    }

    override fun createAdListener(): AdDataHolder {
        return AdDataHolder(adNetworkParams)
    }

    override fun createDataHolder(): Nothing? = null

    fun createMyTargetBanner(): Any? {
        // MyTargetView is referenced only when its class can be loaded, so without that SDK the
        // result is null.
        if (ClassAvailability.isClassAvailable("com.my.target.ads.MyTargetView")) {
            val config =
                AdSdkRegistry.getInstance().getAdObject(
                    AdSdk.MYTARGET,
                    AdFormat.BANNER
                ) as MyTargetConfig
            // Searches the mediator's ad object for a MyTargetView, keyed by the banner object
            // type and guided by the md value of the registered myTarget banner config.
            return ReflectiveSearch.findInstanceCached(
                AdObjectType.MYTARGET_BANNER_OBJECT,
                MyTargetView::class.java,
                adNetworkParams.adObject,
                config.obj.md
            )
        }
        return null
    }

}
