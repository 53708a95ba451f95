/*
 * Extracts the creative behind a Yandex rewarded ad. It reads a data string from the ad through a
 * configured static path, then looks inside it for a Base64-encoded VAST document; when none is
 * decoded, it keeps the whole JSON instead. loadFromAdView performs the read and skips it once
 * VAST is already held. parseRewardedData fills adId, vastXml or jsonData and may switch the
 * format. getData returns whichever value matches the current format.
 */
package p.haeg.adnetwork

import android.util.Base64

import com.appharbr.sdk.configuration.model.adnetworks.RefStringConfigAdNetworksDetails
import com.yandex.mobile.ads.rewarded.RewardedAd

import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets

import org.json.JSONObject

internal class RewardedVastParser(
    adConfig: RewardedConfig2,
) : AbstractAdDataExtractor<Any?>() {
    private val adConfig: RewardedConfig2


    override fun getAdType(): AdType2 {
        return AdType2.VIDEO
    }

    override fun getDataSource(): String {
        // Returns the ad id set during parsing, which is empty until then.
        return adId
    }

    override fun getNativeFormat(): AdType2? {
        return AdType2.REWARDED_AD_JSON
    }
    private var vastXml: String? = null
    override fun getVastXml(): String? = vastXml
    var adId = ""
    private var adFormat: MarkupType2 = MarkupType2.VAST
    var jsonData: JSONObject? = null


    init {
        this.adConfig = adConfig
    }

    override fun getData(): Any? {
        return if (adFormat == MarkupType2.JSON) jsonData else vastXml
    }

    override fun release() {
        // Clears only vastXml; jsonData and the format are kept.
        vastXml = null
    }

    val isJsonFormat: Boolean
        get() = adFormat == MarkupType2.JSON

    override fun fetchData(adView: WeakReference<Any?>) {
        if (vastXml != null && vastXml!!.isNotBlank()) {
            return
        }

        if (!ClassAvailability.isClassAvailable("com.yandex.mobile.ads.rewarded.RewardedAd")) return
        val ad = adView.get() as? RewardedAd ?: return

        // Reading happens only when a rewarded data config exists; the object found at the static
        // path is parsed as the data string.
        adConfig?.getRewardedDataConfig()?.let { dataInstance ->
            p.haeg.w.ContentExtractor.findFirst(
                AdObjectType.YANDEX_REWARDED_DATA,
                ad,
                dataInstance.getKey(),
                dataInstance.getMd()
            )?.getObject()?.let { parseRewardedData(it, dataInstance) }
        }
    }

    fun parseRewardedData(data: String, cfg: RefStringConfigAdNetworksDetails) {
        try {
            adConfig?.getVastConfig()?.let { details ->
                val (reg, regId) = details.getReg()?.split(":") ?: listOf("", "")
                // Split the same way: cid names the field compared with reg, and cvl names the
                // object that holds the VAST.
                val (cid, cvl) = details.getRawCidRawData()?.split(":") ?: listOf("", "")
                // Navigates data: cfg reg object, then cfg key array, then the entry at index ml;
                // adId comes from that entry's "id".
                val rewardedData = JSONObject(data).optJSONObject(cfg.getReg())
                    ?.optJSONArray(cfg.getKey())?.optJSONObject(cfg.ml.toInt())
                adId = rewardedData?.optString("id") ?: ""
                rewardedData?.let {
                    it.optJSONArray(cfg.getRawCidRawData())?.let { regs ->
                        for (i in 0 until regs.length()) {
                            try {
                                val obj = regs.optJSONObject(i)
                                // An entry matches when its cid field equals reg.
                                if (obj?.optString(cid) == reg) {
                                    val vast = obj.optJSONObject(cvl)?.optJSONObject(regId)
                                        ?.optString(details.getKey())
                                    if (vast.isNullOrBlank()) {
                                        obj.optJSONObject(cvl)?.optJSONObject(regId)
                                            ?.optString(details.getKey())
                                    }
                                    // Decodes the Base64 text as UTF-8; if decoding fails, the
                                    // error is logged and the loop moves on to the next entry.
                                    vastXml =
                                        Base64.decode(vast, Base64.DEFAULT)
                                            .toString(charset = StandardCharsets.UTF_8)
                                }
                            } catch (e: Exception) {
                                logIgnoredException(e)
                            }
                            // Runs for each entry. While no VAST has been decoded, the format
                            // becomes JSON and the full data is kept. A later successful decode
                            // switches the format back to VAST.
                            if (vastXml == null) {
                                adFormat = MarkupType2.JSON
                                jsonData = JSONObject(data)
                            } else {
                                adFormat = MarkupType2.VAST
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            // Any other failure is logged, and fields set before it keep their values.
            logIgnoredException(ex)
        }
    }

    override fun clear() {}

}
