// Stand-in for ironSource LevelPlay's mediation manager (one per app): it runs each ad unit's auction over the
// served ads it is handed (the highest revenue wins), keeps the network instances of the last auction (only the winner
// keeps its bid's data) and tells the app's LevelPlay listeners, on the main thread. The winner's own SDK shows its ad.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.sdk.controller.ControllerActivity;
import com.unity3d.services.ads.adunit.AdUnitActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class IronSourceObject {
    private static IronSourceObject instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    public final List<NetworkInstance> interstitialInstances = new ArrayList<>();
    public final IronSourceAdapter ironSourceAdapter = new IronSourceAdapter();
    public LevelPlayInterstitialListener interstitialListener;
    private NetworkInstance interstitialWinner;

    public static synchronized IronSourceObject getInstance() {
        if (instance == null) {
            instance = new IronSourceObject();
        }
        return instance;
    }

    /**
     * Runs an interstitial auction over the served ads: a JSON array of {adNetwork, instanceName, instanceId,
     * revenue, precision, serverData}. The winner's ad is ready, with its bid's data; the others stay loaded, without.
     */
    public void loadInterstitial(String servedAds) {
        interstitialInstances.clear();
        ironSourceAdapter.mDemandSourceToISAd.clear();
        interstitialWinner = null;
        String auctionId = UUID.randomUUID().toString();
        try {
            JSONArray ads = new JSONArray(servedAds);
            for (int i = 0; i < ads.length(); i++) {
                JSONObject ad = ads.getJSONObject(i);
                NetworkInstance networkInstance = new NetworkInstance(new ImpressionData(auctionId, "interstitial",
                        ad.optString("adNetwork"), ad.optString("instanceName"), ad.optString("instanceId"),
                        ad.optString("precision", "BID"), ad.optDouble("revenue", 0)), new AdData(ad.optString("serverData")));
                networkInstance.onInitSuccess();
                networkInstance.state = NetworkInstance.State.LOADED;
                interstitialInstances.add(networkInstance);
                if ("ironsource".equalsIgnoreCase(ad.optString("adNetwork"))) {
                    ironSourceAdapter.mDemandSourceToISAd.put("IronSource_" + ad.optString("instanceId"), networkInstance);
                }
                if (interstitialWinner == null || networkInstance.impressionData.getRevenue() > interstitialWinner.impressionData.getRevenue()) {
                    interstitialWinner = networkInstance;
                }
            }
        } catch (JSONException e) {
            interstitialWinner = null;
        }
        for (NetworkInstance instance : interstitialInstances) if (instance != interstitialWinner) instance.adData = null;
        NetworkInstance winner = interstitialWinner;
        main.post(() -> {
            if (interstitialListener == null) return;
            if (winner == null) interstitialListener.onAdLoadFailed(new IronSourceError(509, "No fill"));
            else interstitialListener.onAdReady(new AdInfo(winner.impressionData));
        });
    }

    /** Shows the winner's ad in ironSource's ad activity. */
    public void showInterstitial(Activity activity) {
        NetworkInstance winner = interstitialWinner;
        if (winner == null) {
            main.post(() -> {
                if (interstitialListener != null) interstitialListener.onAdShowFailed(new IronSourceError(509, "No ads to show"), null);
            });
            return;
        }
        winner.state = NetworkInstance.State.SHOWING;
        // the winning network's SDK shows its ad: Unity Ads in its own activity, ironSource's bids in ironSource's
        boolean unityAds = "unityads".equalsIgnoreCase(winner.impressionData.getAdNetwork());
        if (unityAds) AdUnitActivity.closeListener = this::onInterstitialClosed;
        else ControllerActivity.closeListener = this::onInterstitialClosed;
        activity.startActivity(new Intent(activity, unityAds ? AdUnitActivity.class : ControllerActivity.class).putExtra("serverData", winner.adData.getServerData()));
        AdInfo adInfo = new AdInfo(winner.impressionData);
        main.post(() -> {
            if (interstitialListener == null) return;
            interstitialListener.onAdOpened(adInfo);
            interstitialListener.onAdShowSucceeded(adInfo);
        });
    }

    private void onInterstitialClosed() {
        NetworkInstance winner = interstitialWinner;
        interstitialWinner = null;
        if (winner == null) return;
        winner.state = NetworkInstance.State.SHOW;
        AdInfo adInfo = new AdInfo(winner.impressionData);
        main.post(() -> {
            if (interstitialListener != null) interstitialListener.onAdClosed(adInfo);
        });
    }
}
