package com.appharbr.sdk.engine.listeners;

/** The publisher's listener for a watched ad: told when the SDK blocks it. */
public interface AHListener {
    void onAdBlocked(AdIncidentInfo adIncidentInfo);
}
