package com.elvovia.ad.internal;

import com.elvovia.ad.internal.hub.global.GlobalHub;

// Where an ad instance's log lines go: the global hub, under the name of their source.
public final class LogSink {
    public final GlobalHub globalHub;
    public final String source;

    public LogSink(GlobalHub globalHub, String source) {
        this.globalHub = globalHub;
        this.source = source;
    }
}
