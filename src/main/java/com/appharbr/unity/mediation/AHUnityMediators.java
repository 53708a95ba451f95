package com.appharbr.unity.mediation;

import com.appharbr.sdk.engine.listeners.AHAnalyze;

/**
 * What the Unity bridges (o.haeg.unity) share with the Unity side: whether the publisher runs a debug build (the
 * bridges then log what they do) and the listener that Unity hands in to hear about the ads they watch. Unity sets
 * both (static fields, as Unity's AndroidJavaClass sets them).
 */
public final class AHUnityMediators {
    public static boolean isPublisherRunOnDebug;
    public static AHAnalyze ahAnalyze;

    private AHUnityMediators() {
    }
}
