package p.haeg.adnetwork

import android.view.ViewGroup
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import com.appharbr.sdk.engine.adnetworks.inappbidding.InAppBidding
import com.appharbr.sdk.engine.listeners.AHListener
import java.lang.ref.WeakReference

class AdNetworkParams(
    val eventsBridge: AdEventListener?,
    val mediatorExtraData: AdResponseData,
    adView: Any?,
    val eventBus: EventBus2,
    val publisherEventsBridge: AHListener? = null,
    val mediationEvent: MediationEventListener? = null,
    val inAppBidding: InAppBidding? = null
) {
    var container: ViewGroup? = null
    private var adRef: WeakReference<Any?> = WeakReference(adView)
    val scope = CoroutineScopeHolder.createBackgroundScope()
    var adDataSource: AdDataSource<*>? = null
    var isFullscreen = false
    var loadedObject: Any? = null
    var adContent: String = ""


    companion object {
        fun createDefault() = AdNetworkParams(
            eventsBridge = AdEventListener(),
            mediatorExtraData = AdResponseData(AdSdk.NONE, Any(), AdFormat.BANNER),
            adView = null,
            eventBus = EventBus2(CoroutineScopeHolder.createBackgroundScope())
        )
    }

    val adView: Any?
        get() = adRef.get()

    fun setAdView(adView: Any) {
        adRef = WeakReference(adView)
    }

    fun hasInAppBidding(): Boolean {
        return inAppBidding != null
    }

    fun release() {
        mediatorExtraData.clearReferences()
        adRef.clear()
        mediationEvent?.release()
        adDataSource = null
        CoroutineScopeHolder.cancelScope(scope)
    }
}
