package p.haeg.adnetwork

import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener

class LevelPlayRewardedListenerHandler(
    mediationRewardInterceptorParams: MediationRewardInterceptorParams<LevelPlayRewardedVideoManualListener>
) : MediationRewardHandler<LevelPlayRewardedVideoManualListener, Placement>(
    mediationRewardInterceptorParams
) {

    companion object {
        fun create(mediationRewardInterceptorParams: MediationRewardInterceptorParams<LevelPlayRewardedVideoManualListener>): LevelPlayRewardedListenerHandler? {
            return if (ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener") &&
                ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.model.Placement") &&
                ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.IronSource") &&
                ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo")
            ) {
                LevelPlayRewardedListenerHandler(mediationRewardInterceptorParams)
            } else {
                null
            }
        }
    }

    override fun extractRewardListener(ad: Any): LevelPlayRewardedVideoManualListener? {
        return params.rewardListenerRef?.get()
    }

    override fun extractRewardItem(ad: Any): Placement? {
        val ad = (ad as? AdInfo)?.adUnit ?: ""
        return IronSource.getRewardedVideoPlacementInfo(ad)
    }

    override fun rewardUser(
        rewardListener: LevelPlayRewardedVideoManualListener?,
        rewardItem: Placement?
    ) {
        if (rewardItem == null) return
        val rewardedObject = params.adRef.get()
        val ad = (rewardedObject as? AdInfo) ?: return
        rewardListener?.onAdRewarded(rewardItem, ad)
    }

}
