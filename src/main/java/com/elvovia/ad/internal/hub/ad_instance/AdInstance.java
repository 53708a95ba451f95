package com.elvovia.ad.internal.hub.ad_instance;

import com.elvovia.ad.internal.LogSink;
import com.elvovia.ad.internal.ViewabilityObserver;

// One loaded ad: who watches its view and where its log lines go.
public final class AdInstance {
    public final SnapshotList<ViewabilityObserver> viewabilityObservers = new SnapshotList<>();
    public final SnapshotList<LogSink> logSinks = new SnapshotList<>();
}
