/*
 * Delivers ironSource LevelPlay rewarded-video rewards through the MediationRewardHandler base,
 * typed on the listener and on Placement as the reward item. The reward item is looked up from the
 * ad's unit. The listener and the ad come from weak references in the interceptor params, so
 * either may be gone by the time the reward is due. Instances are obtained through
 * createRewardHandler.
 */
package p.haeg.adnetwork

import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener

internal class IronSourceRewardHandler(
    mediationRewardInterceptorParams: MediationRewardInterceptorParams<LevelPlayRewardedVideoListener>,
) : MediationRewardHandler<LevelPlayRewardedVideoListener, Placement>(
    mediationRewardInterceptorParams
) {
    override fun extractRewardItem(ad: Any): Placement? {
        // A null or non-AdInfo ad leaves unitId null, so an empty string is passed to the
        // placement lookup.
        val unitId = (ad as? AdInfo)?.adUnit
        return IronSource.getRewardedVideoPlacementInfo(unitId.orEmpty())
    }

    /**
     * The ad argument is not used; the result is null when no listener was kept or the listener
     * has been collected.
     */
    override fun extractRewardListener(ad: Any): LevelPlayRewardedVideoListener? =
        mediationRewardInterceptorParams.weakRefOfRewardListener?.get()

    override fun rewardUser(
        adItem: LevelPlayRewardedVideoListener,
        rewardItem: Placement,
    ) {
        // No reward is sent if the ad has been collected or is not an AdInfo.
        val ad = mediationRewardInterceptorParams.weakRefOfAd.get() as? AdInfo ?: return
        adItem.onAdRewarded(rewardItem, ad)
    }

    companion object {
        fun createRewardHandler(
            mediationRewardInterceptorParams: MediationRewardInterceptorParams<LevelPlayRewardedVideoListener>,
        ): IronSourceRewardHandler? {
            // Returns null unless all four ironSource classes can be loaded, so the handler is
            // built only when the types it refers to are present.
            val isAvailable =
                ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener") &&
                        ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.model.Placement") &&
                        ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.IronSource") &&
                        ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo")
            return if (isAvailable) IronSourceRewardHandler(mediationRewardInterceptorParams) else null
        }
    }
}
