// Stand-in for ironSource's Unity plug-in bridge: one per app; its LevelPlay interstitial listener forwards the
// ad's events to Unity (kept here as "name" strings) and is the one ironSource calls.
package com.ironsource.unity.androidbridge;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

import java.util.ArrayList;
import java.util.List;

public class AndroidBridge {
    private static AndroidBridge instance;
    public final List<String> unityEvents = new ArrayList<>();
    private final LevelPlayInterstitialListener mLevelPlayInterstitialWrapper = new LevelPlayInterstitialListener() {
        @Override
        public void onAdReady(AdInfo adInfo) {
            unityEvents.add("onInterstitialAdReady");
        }

        @Override
        public void onAdLoadFailed(IronSourceError error) {
            unityEvents.add("onInterstitialAdLoadFailed");
        }

        @Override
        public void onAdOpened(AdInfo adInfo) {
            unityEvents.add("onInterstitialAdOpened");
        }

        @Override
        public void onAdShowSucceeded(AdInfo adInfo) {
            unityEvents.add("onInterstitialAdShowSucceeded");
        }

        @Override
        public void onAdShowFailed(IronSourceError error, AdInfo adInfo) {
            unityEvents.add("onInterstitialAdShowFailed");
        }

        @Override
        public void onAdClicked(AdInfo adInfo) {
            unityEvents.add("onInterstitialAdClicked");
        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            unityEvents.add("onInterstitialAdClosed");
        }
    };

    private AndroidBridge() {
        IronSource.setLevelPlayInterstitialListener(mLevelPlayInterstitialWrapper);
    }

    public static synchronized AndroidBridge getInstance() {
        if (instance == null) {
            instance = new AndroidBridge();
        }
        return instance;
    }
}
