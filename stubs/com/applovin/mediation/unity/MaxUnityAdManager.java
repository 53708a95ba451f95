// Stand-in for the AppLovin MAX Unity plug-in's ad manager: it keeps the ads by ad unit, creates the ones Unity
// asks for on first use with itself as their listener, loads and shows them, and keeps the events that it would
// forward to Unity ("name:adUnitId").
package com.applovin.mediation.unity;

import android.graphics.Point;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each ad is created on first use for its ad unit, with this manager set only as its main
 * listener, and then loaded with the served ad. The plug-in also registers its revenue and review
 * listeners, so ads made here never reach onAdRevenuePaid or onCreativeIdGenerated.
 */
public class MaxUnityAdManager implements MaxAdViewAdListener, MaxRewardedAdListener, MaxAdRevenueListener, MaxAdReviewListener {
    private final Map<String, MaxAdView> adViews = new HashMap<>();
    /**
     * Banner positions and offsets are never set or read here, while the plug-in places its
     * banners by them.
     */
    private final Map<String, String> adViewPositions = new HashMap<>();
    private final Map<String, Point> adViewOffsets = new HashMap<>();
    private final Map<String, MaxInterstitialAd> interstitials = new HashMap<>();
    private final Map<String, MaxRewardedAd> rewardedAds = new HashMap<>();
    public final List<String> unityEvents = new ArrayList<>();

    public void loadInterstitial(String adUnitId, String servedAd) {
        MaxInterstitialAd ad = interstitials.get(adUnitId);
        if (ad == null) {
            ad = new MaxInterstitialAd(adUnitId, MaxUnityPlugin.getSdk(), UnityPlayer.currentActivity);
            ad.setListener(this);
            interstitials.put(adUnitId, ad);
        }
        ad.loadAd(servedAd);
    }

    public void showInterstitial(String adUnitId) {
        MaxInterstitialAd ad = interstitials.get(adUnitId);
        if (ad != null) ad.showAd(UnityPlayer.currentActivity);
    }

    public void loadRewardedAd(String adUnitId, String servedAd) {
        MaxRewardedAd ad = rewardedAds.get(adUnitId);
        if (ad == null) {
            ad = MaxRewardedAd.getInstance(adUnitId, MaxUnityPlugin.getSdk(), UnityPlayer.currentActivity);
            ad.setListener(this);
            rewardedAds.put(adUnitId, ad);
        }
        ad.loadAd(servedAd);
    }

    public void showRewardedAd(String adUnitId) {
        MaxRewardedAd ad = rewardedAds.get(adUnitId);
        if (ad != null) ad.showAd(UnityPlayer.currentActivity);
    }

    public void loadBanner(String adUnitId, String servedAd) {
        MaxAdView adView = adViews.get(adUnitId);
        if (adView == null) {
            adView = new MaxAdView(adUnitId, MaxAdFormat.BANNER, MaxUnityPlugin.getSdk(), UnityPlayer.currentActivity);
            adView.setListener(this);
            adViews.put(adUnitId, adView);
        }
        adView.loadAd(servedAd);
    }

    private void forward(String name, String adUnitId) {
        unityEvents.add(name + ":" + adUnitId);
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        forward("OnAdLoadedEvent", ad.getAdUnitId());
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        forward("OnAdDisplayedEvent", ad.getAdUnitId());
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        forward("OnAdHiddenEvent", ad.getAdUnitId());
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        forward("OnAdClickedEvent", ad.getAdUnitId());
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        forward("OnAdLoadFailedEvent", adUnitId);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        forward("OnAdDisplayFailedEvent", ad.getAdUnitId());
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        forward("OnRewardedAdReceivedRewardEvent", ad.getAdUnitId());
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
        forward("OnAdExpandedEvent", ad.getAdUnitId());
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
        forward("OnAdCollapsedEvent", ad.getAdUnitId());
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        forward("OnAdRevenuePaidEvent", ad.getAdUnitId());
    }

    @Override
    public void onCreativeIdGenerated(String creativeId, MaxAd ad) {
        forward("OnAdReviewCreativeIdGeneratedEvent", ad.getAdUnitId());
    }
}
