/*
 * Checks the Unity bridge from the host side: calls to AdnUnityPlugin reach the SDK, and the SDK's
 * answers arrive at the registered callback as JSON strings. Those strings are appended to events
 * in the order they arrive. setUp resets the SDK and gives UnityPlayer a current activity before
 * any plugin call. Each test starts its own auction server and closes it when the test ends.
 */
package io.adn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import example.auction.AdnAuctionServer;

import io.adn.unityplugin.publisher.AdnUnityPlugin;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The Unity bridge: Unity's calls reach the SDK through AdnUnityPlugin, the SDK's answers reach Unity's callback as JSON. */
@RunWith(RobolectricTestRunner.class)
public class AdnUnityPluginTest {
    /**
     * JUnit creates a new instance for each test, so each test starts with an empty list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        AdnTestHost.resetSdk();
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void unityGetsTheStartAndTheLoadedAdAsJsonEvents() throws Exception {
        try (AdnAuctionServer server = AdnTestHost.startServer()) {
            AdnUnityPlugin.initialize(events::add);
            // initialize delivers the start event before it returns, so the event is read without
            // waiting.
            JSONObject started = new JSONObject(events.get(0));
            assertEquals("OnSdkInitializedEvent", started.getString("name"));
            // The flag arrives as the string true, not as a JSON boolean.
            assertEquals("true", started.getString("isSuccessfullyInitialized"));

            AdnUnityPlugin.loadRewardedAd();
            // Exactly two events are expected here: the start and the load's answer.
            AdnTestHost.await("the loaded event", () -> events.size() == 2);
            JSONObject loaded = new JSONObject(events.get(1));
            assertEquals("OnRewardedAdLoadedEvent", loaded.getString("name"));
            assertEquals("Rewarded Video", loaded.getString("adFormat"));
            assertEquals(6.0, loaded.getDouble("revenue"), 0);
            assertEquals("rewarded.xml", loaded.getString("creativeId"));
            assertTrue(AdnUnityPlugin.isRewardedAdReady());
        }
    }

    @Test
    public void loadsBeforeTheStartAreIgnoredAndFailuresReachUnity() throws Exception {
        // A bids file with no entries leaves the auction with nothing to offer.
        Path empty = Files.createTempDirectory("adn");
        Files.writeString(empty.resolve("bids.properties"), "");
        try (AdnAuctionServer server = new AdnAuctionServer(empty, 0)) {
            // Set before initialize so the SDK reads this server's address, the same step
            // startServer performs.
            System.setProperty("adn.server", server.url());
            AdnUnityPlugin.loadInterstitial();
            AdnUnityPlugin.initialize(events::add);
            // The load made before initialize produced no event, so only the start event is here.
            assertEquals(1, events.size());

            AdnUnityPlugin.loadInterstitial();
            AdnTestHost.await("the failure event", () -> events.size() == 2);
            JSONObject failed = new JSONObject(events.get(1));
            // A no fill reaches Unity as code -204 with its message, and afterwards no
            // interstitial is ready.
            assertEquals(-204, failed.getInt("errorCode"));
            assertEquals("No Fill", failed.getString("errorMessage"));
            assertEquals("OnInterstitialLoadFailedEvent", failed.getString("name"));
            assertFalse(AdnUnityPlugin.isInterstitialReady());
        }
    }
}
