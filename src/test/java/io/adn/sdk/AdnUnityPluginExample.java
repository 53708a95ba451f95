package io.adn.sdk;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import example.auction.AdnAuctionServer;

import io.adn.unityplugin.publisher.AdnUnityCallback;
import io.adn.unityplugin.publisher.AdnUnityPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Unity's part: its activity runs, its C# registers a callback and calls AdnUnityPlugin to set the SDK up, start it and
 * load an interstitial and a rewarded ad from the stand-in auction; the JSON events that reach the callback are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AdnUnityPluginExample {
    @Test
    public void run() throws Exception {
        try (AdnAuctionServer server = AdnTestHost.startServer()) {
            AdnTestHost.resetSdk();
            UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
            List<String> events = new CopyOnWriteArrayList<>();
            AdnUnityCallback callback = data -> {
                System.out.println("event: " + data);
                events.add(data);
            };

            AdnUnityPlugin.setVerboseLogging(true);
            AdnUnityPlugin.setHasUserConsent(true);
            AdnUnityPlugin.setDoNotSell(false);
            AdnUnityPlugin.setTestMode(true);
            AdnUnityPlugin.setExtraParameters("{\"unity_version\": \"2022.3\"}");
            AdnUnityPlugin.setExtraParameter("player_level", "12");
            AdnUnityPlugin.initialize(callback);
            System.out.println("initialized: " + AdnUnityPlugin.isInitialized());
            System.out.println("debug info: " + AdnUnityPlugin.logSdkDebugInfo());

            AdnUnityPlugin.loadInterstitial();
            AdnTestHost.await("the interstitial", () -> events.size() >= 2);
            System.out.println("interstitial ready: " + AdnUnityPlugin.isInterstitialReady());
            AdnUnityPlugin.loadRewardedAd();
            AdnTestHost.await("the rewarded ad", () -> events.size() >= 3);
            System.out.println("rewarded ad ready: " + AdnUnityPlugin.isRewardedAdReady());
        }
    }
}
