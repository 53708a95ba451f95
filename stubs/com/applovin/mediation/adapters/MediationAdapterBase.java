// Stand-in for the base of AppLovin MAX's network adapters: the SDK it works for, the network it loads from, the
// listener it reports a full-screen ad's life to, and the reward it grants.
package com.applovin.mediation.adapters;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.sdk.AppLovinSdk;

public abstract class MediationAdapterBase {
    protected final AppLovinSdk sdk;
    protected MaxRewardedAdapterListener listener;
    protected MaxReward reward;

    protected MediationAdapterBase(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public abstract String getNetworkName();
}
