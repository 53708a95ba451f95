/*
 * Walks through the SDK as a host app uses it and prints each result instead of asserting it.
 * Settings and extra parameters are applied first, then the SDK is initialized and a bid token is
 * fetched and decoded. An interstitial and a rewarded ad are each loaded, shown in a
 * FullscreenAdActivity built from the intent the SDK started, and closed through their close
 * buttons. A native ad is loaded last and its assets are printed, and the run ends once the server
 * has at least twelve diagnostic events.
 */
package io.adn.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import example.auction.AdnAuctionServer;

import io.adn.sdk.internal.ui.fullscreen.FullscreenAdActivity;
import io.adn.sdk.publisher.AdnAdPlacement;
import io.adn.sdk.publisher.AdnAdRequest;
import io.adn.sdk.publisher.AdnFullscreenAd;
import io.adn.sdk.publisher.AdnMediationType;
import io.adn.sdk.publisher.AdnNativeAd;
import io.adn.sdk.publisher.AdnNativeAdRenderer;
import io.adn.sdk.publisher.AdnSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host app's part: it sets the SDK up, starts it, asks for a bid token and loads an interstitial, a rewarded and a
 * native ad from the stand-in auction, shows the fullscreen ads into their activity, then prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class AdnSdkExample {
    @Test
    public void run() throws Exception {
        try (AdnAuctionServer server = AdnTestHost.startServer()) {
            AdnTestHost.resetSdk();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            AdnSdk.setVerbose(true);
            AdnSdk.setHasUserConsent(true);
            AdnSdk.setDoNotSell(false);
            AdnSdk.setTestMode(true);
            AdnSdk.setAdsMuted(true);
            AdnSdk.setMediationType(AdnMediationType.MAX_ADS);
            // Extra parameters can be passed as a JSON string or as a map. The map's sampling of
            // 100 is the same value diagnosticsArePostedInBatches sets before it waits for events.
            AdnSdk.addExtraParameters("{\"user_level\": 12}");
            AdnSdk.addExtraParameters(Map.of("diagnostic_sampling_percentage", 100, "ab_group", "B"));
            AdnSdk.initialize(activity, status -> System.out.println("initialization: " + status));
            System.out.println("initialized: " + AdnSdk.isInitialized() + ", version " + AdnSdk.getVersion());
            System.out.println("debug info: " + AdnSdk.logSdkDebugInfo());

            AtomicReference<String> token = new AtomicReference<>();
            AdnSdk.getBidToken(AdnAdPlacement.INTERSTITIAL, token::set);
            AdnTestHost.await("the bid token", () -> token.get() != null);
            System.out.println("bid token: " + new JSONObject(new String(Base64.decode(token.get(), Base64.NO_WRAP))));

            for (AdnAdPlacement placement : new AdnAdPlacement[] {AdnAdPlacement.INTERSTITIAL, AdnAdPlacement.REWARDED}) {
                AdnTestHost.Listener listener = new AdnTestHost.Listener();
                AdnFullscreenAd ad = placement == AdnAdPlacement.INTERSTITIAL
                        ? AdnSdk.getInterstitialAdInstance(activity, listener)
                        : AdnSdk.getRewardedAdInstance(activity, listener);
                System.out.println(placement.getValue() + ": " + AdnTestHost.load(ad, listener, new AdnAdRequest.AdBidFetchRequest(placement)));
                // An ad that failed to load has nothing to show, so it is skipped before show().
                if (!ad.isReady()) continue;
                AdnTestHost.scenes(ad).forEach(scene -> System.out.println("  scene " + scene));
                // Show it: the SDK opens its activity; the device runs its frames; the user closes each scene once it can.
                ad.show();
                Intent[] intent = new Intent[1];
                // Robolectric records the intent of a started activity instead of launching it, so
                // the test polls for that intent and builds the FullscreenAdActivity from it.
                AdnTestHost.await("the ad's activity", () -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
                Activity screen = Robolectric.buildActivity(FullscreenAdActivity.class, intent[0]).setup().get();
                // The close button is looked up again on every frame, since it may be absent on
                // some frames; frames keep running until the activity reports that it is
                // finishing.
                AdnShowTest.frames(screen, "the ad's end", () -> {
                    if (AdnShowTest.closeButton(screen) != null) AdnShowTest.click(screen, AdnShowTest.closeButton(screen));
                    return screen.isFinishing();
                });
                System.out.println("  shown; the listener heard " + listener.heard);
            }
            System.out.println("tracking beacons received by the auction: " + server.beacons);

            AdnTestHost.Listener listener = new AdnTestHost.Listener();
            AdnNativeAd nativeAd = AdnSdk.getNativeAdInstance(activity, listener);
            System.out.println("native: " + AdnTestHost.load(nativeAd, listener, new AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.NATIVE)));
            // renderingInfo() is null when the native load failed, which skips the printout.
            // customMedia(4) and customMedia(5) return the local files that AdnSdkTest compares
            // with main.png and video.mp4.
            AdnNativeAdRenderer renderer = nativeAd.renderingInfo();
            if (renderer != null) {
                System.out.println("  title " + renderer.getTitle() + ", body " + renderer.getBody() + ", CTA " + renderer.getCallToAction()
                        + ", advertiser " + renderer.getAdvertiser() + ", aspect ratio " + renderer.getAspectRatio());
                System.out.println("  icon " + renderer.getIconUri() + ", main image " + renderer.customMedia(4) + ", video " + renderer.customMedia(5));
            }

            // Diagnostics reach the server separately from the loads, so the run waits for at
            // least twelve events before printing the request count and each event's type and
            // tags.
            AdnTestHost.await("the diagnostics", () -> server.events.size() >= 12);
            System.out.println("bid requests received by the auction: " + server.bidRequests.size());
            server.events.forEach(event -> System.out.println("diagnostic: " + event.optString("ad_type") + " "
                    + event.optString("event_type") + " " + event.optJSONObject("tags")));
        }
    }
}
