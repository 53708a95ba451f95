package com.appharbr.sdk.engine.listeners;

/** A listener that is also told how a loaded ad was analyzed. */
public interface AHAnalyze extends AHListener {
    void onAdAnalyzed(AdAnalyzedInfo adAnalyzedInfo);
}
