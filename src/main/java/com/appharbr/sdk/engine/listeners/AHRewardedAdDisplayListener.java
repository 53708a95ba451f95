package com.appharbr.sdk.engine.listeners;

/** The publisher's listener for the display of rewarded ads, kept by the SDK. */
public interface AHRewardedAdDisplayListener {
}
