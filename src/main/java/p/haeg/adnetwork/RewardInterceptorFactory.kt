package p.haeg.adnetwork

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd

/**
 * The reward interceptor of Google's rewarded ads (AdMob, Ad Manager): the publisher's OnUserEarnedRewardListener
 * is found in the shown ad (as deep as the rewarded config's "ric" reward depth says) and the ad's RewardItem is
 * kept, so that an ad closed by force still rewards the user.
 */
object RewardInterceptorFactory {
    fun create(params: MediationRewardInterceptorParams<OnUserEarnedRewardListener>): MediationRewardHandler<OnUserEarnedRewardListener, RewardItem>? =
        if (ClassAvailability.isClassAvailable("com.google.android.gms.ads.OnUserEarnedRewardListener")) GoogleRewardHandler(params) else null

    private class GoogleRewardHandler(params: MediationRewardInterceptorParams<OnUserEarnedRewardListener>) :
        MediationRewardHandler<OnUserEarnedRewardListener, RewardItem>(params) {

        override fun extractRewardListener(mediationAdRef: Any): OnUserEarnedRewardListener? =
            mediationRewardInterceptorParams.weakRefOfRewardListener?.get() ?: ReflectiveSearch.findInstanceCached(
                AdObjectType.UNCACHEABLE, OnUserEarnedRewardListener::class.java, mediationAdRef,
                mediationRewardInterceptorParams.config.getPosition()
            )

        override fun extractRewardItem(mediationAdRef: Any): RewardItem? = (mediationAdRef as? RewardedAd)?.rewardItem

        override fun rewardUser(rewardListener: OnUserEarnedRewardListener, rewardItem: RewardItem) {
            rewardListener.onUserEarnedReward(rewardItem)
        }
    }
}
