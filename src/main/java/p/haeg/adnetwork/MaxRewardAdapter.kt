/*
 * Delivers rewards for AppLovin MAX rewarded ads through the reward handler base class. The
 * factory returns an instance only when three MAX classes are on the classpath. The reward item is
 * found in two reflective steps: first a MediationAdapterBase inside the ad using the config's
 * width, then a MaxReward inside that using the config's position.
 */
package p.haeg.adnetwork

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.adapters.MediationAdapterBase

internal class MaxRewardAdapter(
    mediationRewardInterceptorParams: MediationRewardInterceptorParams<MaxRewardedAdListener>) :
    MediationRewardHandler<MaxRewardedAdListener, MaxReward>(mediationRewardInterceptorParams) {

    companion object {

        fun create(
            mediationRewardInterceptorParams: MediationRewardInterceptorParams<MaxRewardedAdListener>
        ): MaxRewardAdapter? {

            return if (ClassAvailability.isClassAvailable("com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener") &&
                ClassAvailability.isClassAvailable("com.applovin.mediation.MaxReward") &&
                ClassAvailability.isClassAvailable("com.applovin.mediation.adapters.MediationAdapterBase")
            )
                MaxRewardAdapter(mediationRewardInterceptorParams)
            else null
        }
    }

    override fun extractRewardItem(ad: Any): MaxReward? {

        return ReflectiveSearch.findInstanceCached<MaxReward>(
            AdObjectType.UNCACHEABLE,
            MaxReward::class.java,
            ReflectiveSearch.findInstanceCached(
                AdObjectType.UNCACHEABLE,
                MediationAdapterBase::class.java,
                ad,
                mediationRewardInterceptorParams.config.getWidth()
            ),
            mediationRewardInterceptorParams.config.getPosition()
        )
    }

    override fun extractRewardListener(ad: Any): MaxRewardedAdListener? {
        // Null when no listener reference was given or its listener has been collected.
        return mediationRewardInterceptorParams.weakRefOfRewardListener?.get()
    }

    override fun rewardUser(rewardListener: MaxRewardedAdListener, rewardItem: MaxReward) {
        // The ad is held weakly; if it has been collected or is not a MaxAd, no reward is sent.
        val maxAd = mediationRewardInterceptorParams.weakRefOfAd.get() as? MaxAd ?: return
        rewardListener.onUserRewarded(maxAd, rewardItem)
    }
}
