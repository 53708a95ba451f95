/*
 * Bundles what a reward interceptor needs, holding the ad and the reward listener weakly;
 * clearReferences drops those two without touching the other fields.
 */
package p.haeg.adnetwork

import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope

data class MediationRewardInterceptorParams<T>(
    val weakRefOfAd: WeakReference<Any>,
    val eventBus: EventBus2,
    val coroutineScope: CoroutineScope,
    val config: ViewSizeProvider,
    val weakRefOfRewardListener: WeakReference<T>?
) {
    fun clearReferences() {
        weakRefOfAd.clear()
        weakRefOfRewardListener?.clear()
    }
}
