package p.haeg.adnetwork

import p.haeg.w.ContentExtractor

import com.moloco.sdk.publisher.FullscreenAd
import java.lang.ref.WeakReference
import org.json.JSONObject

internal class MolocoFullscreenAdHandler(
    private val config: AdConfigBase?,
    private val dataRefId: AdObjectType,
) : AdWrapperBase<Any>() {

    override fun noAdObject(): Nothing? {
        return null
    }

    private var responseJson: JSONObject? = null
    private var data: String? = null
    private var adViewRef: WeakReference<Any>? = null
    private var creativeId: String = ""
    private var markupType: MarkupType2 = MarkupType2.MRAID
    private var renderType: AdType2 = AdType2.HTML

    override fun getRenderType(): AdType2 {
        return renderType
    }

    override fun getData(): String? {
        return data
    }

    override fun getDataSource(): String {
        return creativeId
    }

    override fun release() {
        adViewRef?.clear()
        adViewRef = null
        responseJson = null
        creativeId = ""
        data = null
    }

    fun isVast(): Boolean {
        return markupType == MarkupType2.VAST
    }

    override fun detach() {

    }

    override fun attachToAdView(adView: WeakReference<Any>) {
        if (creativeId.isNotBlank()) return
        if (!ClassAvailability.isClassAvailable("com.moloco.sdk.publisher.FullscreenAd")) return
        adViewRef = WeakReference(adView.get() as? FullscreenAd)
        if (adViewRef?.get() == null) return
        config?.stringConfigDetails()?.let {
            ContentExtractor.findFirst(
                dataRefId,
                adViewRef?.get()!!,
                it.key,
                it.md
            )?.let { data ->
                data.`object`?.let { response ->
                    val json = JSONObject(response)
                    json?.optJSONArray("seatbid")?.getJSONObject(0)?.getJSONArray("bid")
                        ?.getJSONObject(0)
                        ?.let {
                            creativeId = it.optString("crid")
                            this@MolocoFullscreenAdHandler.data = it.optString("adm")
                        }
                    responseJson = json
                }
            }
        }
        this.data?.let {
            if (it.startsWith("<VAST", true) || it.startsWith("<?xml", true)) {
                markupType = MarkupType2.VAST
                renderType = AdType2.VIDEO
            } else {
                data = null
            }
        }
    }

}
