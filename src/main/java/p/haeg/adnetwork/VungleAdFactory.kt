/*
 * Fetches the Vungle BaseAd held inside an ad object by reflection id, or null when the Vungle SDK
 * classes are absent.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.vungle.ads.BaseAd

object VungleAdFactory {

    fun createVungleAd(ad: Any?, adFormat: AdFormat, reflectionId: AdObjectType): BaseAd? {
        return if (isAvailable("com.vungle.ads.BaseAd")) {
            // With no Vungle config or object config, the search runs with md 0.
            val md = this.getVungleConfig(adFormat)?.objectConfig?.md ?: 0
            findInstanceCached(reflectionId, BaseAd::class.java, ad, md)
        } else {
            null
        }
    }

    private fun getVungleConfig(adFormat: AdFormat): VungleSettings? {
        // The safe cast returns null when the stored config is not VungleSettings.
        return AdSdkRegistry.getInstance().getAdObject(AdSdk.VUNGLE, adFormat) as? VungleSettings
    }

}
