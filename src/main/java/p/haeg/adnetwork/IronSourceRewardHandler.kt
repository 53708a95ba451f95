package p.haeg.adnetwork

import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener

class IronSourceRewardHandler(
    mediationRewardInterceptorParams: MediationRewardInterceptorParams<LevelPlayRewardedVideoListener>,
) : MediationRewardInterceptor<LevelPlayRewardedVideoListener, Placement>(
    mediationRewardInterceptorParams
) {
    override fun getRewardItem(ad: Any): Placement? {
        val unitId = (ad as? AdInfo)?.adUnit
        return IronSource.getRewardedVideoPlacementInfo(unitId.orEmpty())
    }

    override fun getRealItem(ad: Any): LevelPlayRewardedVideoListener? =
        params.rewardListenerRef?.get()

    override fun reportRewarded(
        adItem: LevelPlayRewardedVideoListener?,
        rewardItem: Placement?,
    ) {
        if (rewardItem == null) return
        val ad = params.adRef.get() as? AdInfo ?: return
        adItem?.onAdRewarded(rewardItem, ad)
    }

    companion object {
        fun create(
            mediationRewardInterceptorParams: MediationRewardInterceptorParams<LevelPlayRewardedVideoListener>,
        ): IronSourceRewardHandler? {
            val isAvailable =
                ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener") &&
                        ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.model.Placement") &&
                        ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.IronSource") &&
                        ClassAvailability.isClassAvailable("com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo")
            return if (isAvailable) IronSourceRewardHandler(mediationRewardInterceptorParams) else null
        }
    }
}
