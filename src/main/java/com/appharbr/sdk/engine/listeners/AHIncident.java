package com.appharbr.sdk.engine.listeners;

/** A listener that is also told of incidents that were reported without blocking. */
public interface AHIncident extends AHListener {
    void onAdIncident(AdIncidentInfo adIncidentInfo);
}
