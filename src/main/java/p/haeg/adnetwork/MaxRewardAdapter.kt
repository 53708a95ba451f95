package p.haeg.adnetwork

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.adapters.MediationAdapterBase

class MaxRewardAdapter(
    mediationRewardInterceptorParams: MediationRewardInterceptorParams<MaxRewardedAdListener>) :
    AdResult2<MaxRewardedAdListener, MaxReward>(mediationRewardInterceptorParams) {

    companion object {

        fun createInterceptor(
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
                params.config.adapterMaxDepth
            ),
            params.config.rewardMaxDepth
        )
    }

    override fun extractRewardListener(ad: Any): MaxRewardedAdListener? {
        return params.rewardListenerRef?.get() as MaxRewardedAdListener?
    }

    override fun notifyUserRewarded(rewardListener: MaxRewardedAdListener?, rewardItem: MaxReward?) {
        val maxAd = rewardItem?.let {
            params.adRef.get() as? MaxAd
        } ?: return
        rewardListener?.onUserRewarded(maxAd, rewardItem)
    }
}
