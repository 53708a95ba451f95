/*
 * Pulls data from a BidMachine NativeAd. fetchData reads the creative id and marks video ads. If a
 * BID_MACHINE/NATIVE config with dataConfig exists, it also finds a map inside the ad by key and
 * depth and turns it into JSON through Gson. The config is loaded in init and again in prepare.
 * release clears the JSON and the id so that the next fetchData runs again.
 */
package p.haeg.adnetwork

import p.haeg.w.ContentExtractor

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.google.gson.Gson
import io.bidmachine.nativead.NativeAd
import java.lang.ref.WeakReference
import org.json.JSONObject

class NativeBidMachineData :
    AbstractAdDataExtractor<Any?>() {
    private var jsonData: JSONObject? = null
    private var creativeId: String = ""
    private var nativeConfig: AdNetworkConfig3?

    private var adType: AdType2 = AdType2.NORMAL

    override fun getAdType(): AdType2 = adType

    init {
        nativeConfig = loadConfig()
    }

    override fun fetchData(adView: WeakReference<Any?>) {
        // A non-blank id means data was already fetched. An ad with no auction result leaves the
        // id blank, so it is fetched again on every call.
        if (creativeId.isNotBlank()) return

        if (!ClassAvailability.isClassAvailable("io.bidmachine.nativead.NativeAd")) return
        val nativeAd = adView.get() as? NativeAd ?: return
        creativeId = nativeAd.auctionResult?.creativeId ?: ""

        if (nativeAd.hasVideo()) {
            adType = AdType2.VIDEO
        }

        nativeConfig?.dataConfig?.let { details ->
            val mapValue =
                ContentExtractor.searchUncached(
                    nativeAd,
                    details.key,
                    details.md,
                )?.parent as? Map<*, *>
            // The Gson string round trip turns the map's entries into a JSONObject. A parent that
            // is not a map leaves jsonData as it was.
            if (mapValue != null) jsonData = JSONObject(Gson().toJson(mapValue).toString())
        }
    }

    override fun getDataSource(): String = creativeId

    override fun getNativeFormat(): AdType2 = AdType2.NATIVE_AD

    override fun release() {
        jsonData = null
        creativeId = ""
    }

    override fun getData(): JSONObject? = jsonData

    private fun loadConfig(): AdNetworkConfig3? {
        val adSdk: AdSdk = AdSdk.BID_MACHINE
        val adFormat: AdFormat = AdFormat.NATIVE

        val config =
            AdSdkRegistry.getInstance().getAdObject(
                adSdk,
                adFormat,
            ) as? AdNetworkConfig3
        return config
    }

    override fun prepare() {
        nativeConfig = loadConfig()
    }
}
