/*
 * Presents a Nimbus in-app bidding banner as an AdAdapter, answering identity, content and
 * placement queries from the bid markup holder and the mediator's response data. onAdLoaded passes
 * the InAppBidding object, in a weak reference, to the holder's fetchData. After that, creativeId,
 * creativeType, vastXml and markup are read from the holder. destroy runs the parent teardown
 * before clearing the mediator data's references.
 */
package p.haeg.adnetwork

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding
import java.lang.ref.WeakReference

internal class NimbusBannerAd constructor(
    val inAppBidding: InAppBidding,
    dataExtractor: InAppBidMarkup,
    mediatorExtraData: AdResponseData?,
    nativeFormatClass: AdType2?,
    eventBus: EventBus2?
) : AdActivityMonitor(null, eventBus), AdAdapter {

    private val dataExtractor: InAppBidMarkup = dataExtractor
    private val mediatorExtraData: AdResponseData? = mediatorExtraData
    private val nativeFormatClass: AdType2? = nativeFormatClass

    override fun resolveAdId(objectToSearch: Any?): String? {
        return this.dataExtractor.creativeId
    }

    override fun getAdapterInfo(): AdType2 {
        return dataExtractor.creativeType
    }

    override fun getAdSdk(): AdSdk {
        return AdSdk.NIMBUS
    }

    override fun getAdapterClass(): Nothing? {
        return null
    }

    override fun getAdContainer(): ViewGroup? {

        return mediatorExtraData?.adRef as? ViewGroup
    }

    fun getVastXml(): String? {
        return dataExtractor.vastXml
    }

    /**
     * Returns an empty string, not null, when there is no mediator data or it has no placement id.
     */
    override fun getAdUnitId(): String? {
        var adUnitId = ""
        mediatorExtraData?.placementId?.let {
            adUnitId = it
        }
        return adUnitId
    }

    fun getNativeFormatClass(): AdType2? {
        return nativeFormatClass
    }

    override fun getVersion(): String? {
        // The verifier reads the ad's content here: a VAST bid keeps its content as its VAST XML, not its markup
        return getVastXml() ?: dataExtractor.markup
    }

    override fun getNetworkPlacement(): String? {
        // The network placement is taken from the mediator data's errorMessage field.
        return mediatorExtraData?.errorMessage
    }

    override fun getAdFormatConfig(): AdFormatConfig {
        // Uses the mediator's banner config when it supplies one. Otherwise, including when
        // mediatorExtraData is null, a default AdFormatConfig for BANNER is built.
        var config: AdFormatConfig? = null
        mediatorExtraData?.let { data ->
            config = data.getFormatConfig(AdFormat.BANNER)
        }
        if (config != null) {
            return config as AdFormatConfig
        }
        return AdFormatConfig(AdFormat.BANNER)
    }

    override fun getSdk(): AdSdk {
        // Without mediator data this reports NONE, whereas getAdSdk always reports NIMBUS.
        return mediatorExtraData?.mediatorSdk ?: AdSdk.NONE
    }

    override fun onPrepare() {}
    override fun onAdLoaded(data: Any?) {
        dataExtractor.fetchData(WeakReference(inAppBidding))
    }

    override fun getCreativeId(): String? {
        return dataExtractor.creativeId
    }

    override fun getDataHolder(): InAppBidMarkup {
        return dataExtractor
    }

    override fun destroy() {
        super.destroy()
        mediatorExtraData?.clearReferences()
    }
}
