package p.haeg.adnetwork

import p.haeg.w.ContentExtractor

import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import sg.bigo.ads.api.Ad

class BigoRewardedAdapter3(
    private val adFormat: AdFormat,
    private val config: BigoInterstitialConfig,
    private val dataRefId: AdObjectType
) : AdWrapperBase<Any>() {

    private var creativeId: String = ""
    private var regValue: String? = null
    private var keyValue: String? = null


    override fun getAdType(): AdType2 {
        return when (adFormat) {
            AdFormat.REWARDED -> AdType2.VIDEO
            else -> AdType2.HTML
        }
    }

    override fun getDataSource(): String {
        return creativeId
    }

    override fun getRegValue(): String? {
        return regValue
    }

    override fun getKeyValue(): String? {
        return keyValue
    }

    override fun getVastType(): AdType2 {
        return AdType2.REWARDED_AD_VAST
    }

    override fun getData(): Any? {
        return null
    }

    override fun release() {
        keyValue = null
        regValue = null
    }

    override fun parseAdView(adView: WeakReference<Any>) {
        adView.get() ?: return
        ClassAvailability.requireClass("sg.bigo.ads.api.Ad")
        val ad = adView.get() as? Ad
        creativeId = ad?.creativeId ?: ""
        ad?.let {
            if (adFormat == AdFormat.REWARDED) {
                keyValue = lookupValue(it, config.data.key)
            } else {
                resolveVastFields(it)
            }
        }
    }

    fun resolveVastFields(ad: Ad) {

        regValue = lookupValue(ad, config.data.key)

        if (regValue == null) {
            regValue = lookupValue(ad, config.data.reg)
        }

    }

    fun lookupValue(ad: Ad, key: String): String? {
        return ContentExtractor.findFirst(dataRefId, ad, key, config.data.md)?.getObject()
    }

    override fun onPrepare() {

    }
}
