// Stand-in for one network instance of an ironSource LevelPlay ad unit: its state in the auction, the impression it
// would make and the bid data it was handed (dropped when it lost the auction).
package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.impressionData.ImpressionData;

public class NetworkInstance implements NetworkInitializationListener {
    public enum State { INIT_IN_PROGRESS, LOADING, LOADED, SHOW, SHOWING, FAILED }

    public State state = State.INIT_IN_PROGRESS;
    public final ImpressionData impressionData;
    public AdData adData;

    public NetworkInstance(ImpressionData impressionData, AdData adData) {
        this.impressionData = impressionData;
        this.adData = adData;
    }

    @Override
    public void onInitSuccess() {
        state = State.LOADING;
    }

    @Override
    public void onInitFailed(int errorCode, String errorMessage) {
        state = State.FAILED;
    }
}
