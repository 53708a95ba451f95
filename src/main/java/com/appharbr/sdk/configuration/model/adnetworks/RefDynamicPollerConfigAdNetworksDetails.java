package com.appharbr.sdk.configuration.model.adnetworks;

/** How a poller waits for an ad's player: first delay, total time, and the factor each next delay grows by. */
public class RefDynamicPollerConfigAdNetworksDetails {
    public long initialDelayMS = 0;
    public long timeoutMS = 150;
    public int delayMultiplayer = 3;

    public long getInitialDelayMS() {
        return initialDelayMS;
    }

    public long getTimeoutMS() {
        return timeoutMS;
    }

    public int getDelayMultiplayer() {
        return delayMultiplayer;
    }
}
