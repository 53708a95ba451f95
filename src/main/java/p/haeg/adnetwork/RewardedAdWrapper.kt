/*
 * Tracks display of rewarded ads and forwards activity or dialog displays to the rewarded listener
 * on the main thread. It passes the ad network and the ad unit ID, or "" when the ID is null.
 * create decides whether tracking runs and may raise publisherTimeoutSeconds from per-network
 * config. Without a timeout, close and block events end the task.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.app.Dialog
import com.appharbr.sdk.engine.AdBlockReason
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RewardedAdWrapper(
    eventBus: EventBus2?,
    coroutineScope: CoroutineScope,
    mediation: AdSdk,
    adNetwork: AdSdk,
    classNameList: List<String>,
    val adUnitId: String?
) : AdDisplayTracker(
    eventBus,
    coroutineScope, mediation, adNetwork, AdFormat.REWARDED, classNameList
) {
    override fun onAdDisplayActivity(activity: Activity?) {
        super.onAdDisplayActivity(activity)
        activity?.let { ac ->
            coroutineScope.launch(Dispatchers.Main) {
                AppHarbrManager.getRewardedListener()?.onRewardedAdDisplayedByActivity(ac, adNetwork, adUnitId ?: "")
            }
        }
    }
    /**
     * Returns null when super does, or when there is neither a rewarded listener nor a positive
     * configured timeout. A positive timeout is raised to at least the block-list rewarded block
     * time, so 5 and 10 give 10. A missing entry counts as 0.
     */
    override fun create(onDoneCallback: () -> Unit): FinishOnceTask? =
        super.create(onDoneCallback)?.let {
            val map = AppHarbrManager.getStateHolder().rewardedTimeouts
            val seconds = map?.get(adNetwork)?.toLong() ?: 0L
            if (seconds > 0) {
                publisherTimeoutSeconds = maxOf(seconds, MediationHub.blockListConfig.rewardedBlockTime)
            }
            if (AppHarbrManager.getRewardedListener() != null || seconds > 0) {
                return@let it
            }
            null
        }

    // With no timeout no job runs whose end finishes this feature, so close and block finish it.
    override fun onAdClosed(ad: Any?) {
        super.onAdClosed(ad)
        if (publisherTimeoutSeconds <= 0) finish()
    }

    override fun onAdBlocked(reasons: Array<AdBlockReason>?) {
        super.onAdBlocked(reasons)
        if (publisherTimeoutSeconds <= 0) finish()
    }

    override fun onAdDisplayDialog(dialog: Dialog?) {
        super.onAdDisplayDialog(dialog)
        dialog?.let { d ->
            coroutineScope.launch(Dispatchers.Main) {
                AppHarbrManager.getRewardedListener()?.onRewardedAdDisplayedByDialog(d, adNetwork, adUnitId ?: "")
            }
        }
    }
}
