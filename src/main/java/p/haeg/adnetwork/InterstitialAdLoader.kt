package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat

import kotlinx.coroutines.CoroutineScope

import kotlin.math.max

class InterstitialAdLoader(
    eventBus: EventBus2?,
    coroutineScope: CoroutineScope,
    mediation: AdSdk,
    adNetwork: AdSdk,
    classNameList: List<String>
) : AdDisplayTracker(
    eventBus,
    coroutineScope,
    mediation,
    adNetwork,
    AdFormat.INTERSTITIAL,
    classNameList
) {

    override fun create(onDoneCallback: () -> Unit): FinishOnceTask? {
        return super.create(onDoneCallback)?.apply {
            val timeoutFromStateHolder =
                AppHarbrManager.stateHolder.getPublisherTimeouts()?.get(
                    adNetworkSdk
                )?.toLong()?.takeIf { it > 0L } ?: 0L
            if (timeoutFromStateHolder > 0) {
                publisherTimeoutSeconds = max(timeoutFromStateHolder, clock.minimumTimeout())
                if (publisherTimeoutSeconds <= 0L) return null
            } else return null
        }
    }

}
