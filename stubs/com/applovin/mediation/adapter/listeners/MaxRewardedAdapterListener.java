// Stand-in for the listener through which a network adapter tells AppLovin MAX about its rewarded ad.
package com.applovin.mediation.adapter.listeners;

import com.applovin.mediation.MaxReward;

public interface MaxRewardedAdapterListener {
    void onRewardedAdDisplayed();

    void onUserRewarded(MaxReward reward);

    void onRewardedAdHidden();
}
