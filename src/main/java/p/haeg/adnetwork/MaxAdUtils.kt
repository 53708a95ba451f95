package p.haeg.adnetwork

import android.os.Bundle
import android.text.TextUtils
import com.appharbr.sdk.engine.AdSdk
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxNetworkResponseInfo
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.ads.MaxAdView
import org.json.JSONObject
import java.util.Locale

internal object MaxAdUtils {

    fun findCredentials(ad: MaxAd): Bundle? {
        return try {
            ad.waterfall?.networkResponses?.firstOrNull {
                it.mediatedNetwork.name == ad.networkName ||
                        it.adLoadState == MaxNetworkResponseInfo.AdLoadState.AD_LOADED
            }?.credentials
        } catch (e: Exception) {
            null
        }
    }

    fun getAdapterClassName(ad: MaxAd): String {
        ad.waterfall?.networkResponses?.firstOrNull {
            it.mediatedNetwork.name == ad.networkName ||
                    it.adLoadState == MaxNetworkResponseInfo.AdLoadState.AD_LOADED
        }?.let {
            val credentials = it.credentials
            val mediatedNetwork = it.mediatedNetwork
            return if (mediatedNetwork.adapterClassName.isBlank()) {
                credentials?.getString("adapter_class") ?: AdSdk.APPLOVIN.getName()
            } else {
                return mediatedNetwork.adapterClassName
            }
        }
        return ad.networkName ?: AdSdk.APPLOVIN.getName()
    }

    fun getZoneKey(jsonAd: JSONObject): String {
        val zoneId: String =
            jsonAd.optString("zone_id")
        if (!TextUtils.isEmpty(zoneId)) return zoneId
        var adSize: String = jsonAd.optString("ad_size", "")
        adSize = adSize.lowercase(Locale.US)
        var adType: String = jsonAd.optString("ad_type", "")
        adType = adType.lowercase(Locale.US)
        return "${adSize}_${adType}"
    }

    fun isVersionSupported(currentVersion: String?): Boolean {
        return try {
            (currentVersion == null) || (currentVersion.replace(".", "").toInt() >= 1105)
        } catch (e: Exception) {
            e.log()
            true
        }
    }

    private var enumConstant: Any? = null
    private var enumStateProperty: String = ""

    // Sets the configured enum state on the MaxFullscreenAdImpl found inside rootObject.
    fun injectAdImpl(rootObject: Any?, maxDepth: Int) {
        if (!ClassAvailability.isClassAvailable("com.applovin.impl.mediation.ads.MaxFullscreenAdImpl")) return
        loadEnumState()
        if (enumConstant == null) return
        try {
            val impl = ReflectiveSearch.findByClass(
                MaxFullscreenAdImpl::class.java,
                rootObject,
                maxDepth
            )
            if (impl != null) {
                val declaredField = impl.javaClass.getDeclaredField(enumStateProperty)
                declaredField.isAccessible = true
                declaredField.set(impl, enumConstant)
            }
        } catch (e: Exception) {
            e.log()
        }
    }

    private fun loadEnumState() {
        enumConstant?.let { return }

        val sdkVersion = AdSdkRegistry.getInstance().getAdapterVersion(AdSdk.MAX)
        val sdkConfig = MediationHub.sdkConfigHolder.run {
            getJsonConfig("mm").optJSONObject(
                "v"
            )?.optJSONObject(sdkVersion)?.optJSONObject("es")
        } ?: return
        enumStateProperty = sdkConfig.optString("p", "")
        try {
            enumConstant =
                Class.forName("com.applovin.impl.mediation.ads.MaxFullscreenAdImpl\$" + sdkConfig.optString("c", ""))
                    .enumConstants[0]
        } catch (e: Exception) {
            e.log()
        }
    }

    fun getAdListener(adView: Any): Any? = try {
        if (adView is MaxAdView) {
            val impl = ReflectionUtils.getFieldValue(
                adView,
                ReflectionUtils.findFieldByType(adView.javaClass, "MaxAdViewImpl")
            ) as MaxAdViewImpl?
            impl?.let {
                ReflectionUtils.getFieldValue(it, ReflectionUtils.findField(it.javaClass, "adListener"))
            }
        } else {
            null
        }
    } catch (e: Exception) {
        null
    }

    fun getBidResponse(maxAd: Any?): Any? {
        maxAd ?: return null
        if (!ClassAvailability.isClassAvailable("com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters")) return null
        val maxAdapterResponseParameters =
            ReflectiveSearch.findInstanceCached(
                AdObjectType.UNCACHEABLE, MaxAdapterResponseParameters::class.java, maxAd, 1
            )
        return maxAdapterResponseParameters?.bidResponse
    }
}
