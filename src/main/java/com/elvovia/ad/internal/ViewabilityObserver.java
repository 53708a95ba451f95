package com.elvovia.ad.internal;

import com.elvovia.ad.internal.viewability.ViewabilityCallback;

// Follows whether an ad view is attached; an enabled observer tells its listener.
public final class ViewabilityObserver {
    public boolean attached;
    public final boolean enabled;
    public final ViewabilityCallback listener;

    public ViewabilityObserver(boolean enabled, ViewabilityCallback listener) {
        this.enabled = enabled;
        this.listener = listener;
    }
}
