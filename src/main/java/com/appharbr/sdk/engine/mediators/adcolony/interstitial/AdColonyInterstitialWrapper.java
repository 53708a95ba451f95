package com.appharbr.sdk.engine.mediators.adcolony.interstitial;

/**
 * The host's handle on an AdColony interstitial that the SDK watches: the host hands it to AppHarbr.addInterstitial
 * with its AdColonyInterstitialListener; the ad itself arrives in the listener's callbacks.
 */
public class AdColonyInterstitialWrapper {
}
