package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdBlockReason
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

abstract class MediationRewardHandler<L, R>(
    val mediationRewardInterceptorParams: MediationRewardInterceptorParams<L>,
) {
    private val listeners: MutableList<EventSubscription<*>> = mutableListOf()
    private val completed = AtomicBoolean(false)

    @Volatile
    private var rewardListener: L? = null

    @Volatile
    var rewardItem: R? = null

    init {
        val adRef = mediationRewardInterceptorParams.adRef.get()!!
        rewardListener = extractRewardListener(adRef)
        rewardItem = extractRewardItem(adRef)
        registerListeners()
    }

    fun isCompleted(): Boolean = completed.get()

    fun complete() {
        if (completed.get()) {
            if (rewardListener == null && rewardItem == null) {
                return
            }
        }
        completed.set(true)
        release()
    }

    open fun release() {
        rewardListener = null
        rewardItem = null
        mediationRewardInterceptorParams.clearReferences()
        mediationRewardInterceptorParams.eventBus.unsubscribeAll(listeners)
    }


    private fun registerListeners() {
        rewardListener?.also {
            listeners.add(
                EventSubscription(
                    AdEventType.BEFORE_AD_FORCE_CLOSED,
                    ::beforeAdForceClose,
                )
            )
            listeners.add(EventSubscription(AdEventType.ON_AD_BLOCKED, ::onAdBlocked))
            mediationRewardInterceptorParams.eventBus.subscribeAll(listeners)
        }
    }

    private fun dispatchReward() {
        if (rewardListener == null) {
            return
        }
        if (rewardItem == null) {
            return
        }
        val scope = CoroutineScopeHolder.getDefaultScope()
        scope.launch(Dispatchers.Main) {
            rewardListener?.also { listener ->
                rewardItem?.also { item ->
                    grantReward(listener, item)
                    complete()
                }
            }
        }
    }

    private fun beforeAdForceClose(displayedAdView: Any?) {
        dispatchReward()
    }

    private fun onAdBlocked(reasons: Array<AdBlockReason>) {
        if (!AdBlockReasonUtils.hasBlockingReason(reasons)) {
            release()
        }
    }

    @Synchronized
    private fun grantReward(rewardListener: L, rewardItem: R) {
        rewardUser(rewardListener, rewardItem)
        release()
    }

    abstract fun extractRewardListener(mediationAdRef: Any): L?

    abstract fun extractRewardItem(mediationAdRef: Any): R?

    abstract fun rewardUser(rewardListener: L, rewardItem: R)
}
