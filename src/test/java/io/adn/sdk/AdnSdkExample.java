package io.adn.sdk;

import android.app.Activity;
import android.util.Base64;

import example.auction.AdnAuctionServer;

import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenAdViewModel;
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenSceneViewModel;
import io.adn.sdk.publisher.AdnAdError;
import io.adn.sdk.publisher.AdnAdInfo;
import io.adn.sdk.publisher.AdnAdPlacement;
import io.adn.sdk.publisher.AdnAdRequest;
import io.adn.sdk.publisher.AdnFullscreenAd;
import io.adn.sdk.publisher.AdnFullscreenAdListener;
import io.adn.sdk.publisher.AdnMediationType;
import io.adn.sdk.publisher.AdnNativeAd;
import io.adn.sdk.publisher.AdnNativeAdListener;
import io.adn.sdk.publisher.AdnNativeAdRenderer;
import io.adn.sdk.publisher.AdnSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The host app's part: it sets the SDK up, starts it, asks for a bid token and loads an interstitial, a rewarded and a
 * native ad from the stand-in auction, then prints what comes back.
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
            AdnSdk.addExtraParameters("{\"user_level\": 12}");
            AdnSdk.addExtraParameters(Map.of("diagnostic_sampling_percentage", 100, "ab_group", "B"));
            AdnSdk.initialize(activity, status -> System.out.println("initialization: " + status));
            System.out.println("initialized: " + AdnSdk.isInitialized() + ", version " + AdnSdk.getVersion());
            System.out.println("debug info: " + AdnSdk.logSdkDebugInfo());

            AtomicReference<String> token = new AtomicReference<>();
            AdnSdk.getBidToken(AdnAdPlacement.INTERSTITIAL, token::set);
            AdnTestHost.await("the bid token", () -> token.get() != null);
            System.out.println("bid token: " + new JSONObject(new String(Base64.decode(token.get(), Base64.NO_WRAP))).toString(2));

            for (AdnAdPlacement placement : new AdnAdPlacement[] {AdnAdPlacement.INTERSTITIAL, AdnAdPlacement.REWARDED}) {
                Listener listener = new Listener();
                AdnFullscreenAd ad = placement == AdnAdPlacement.INTERSTITIAL
                        ? AdnSdk.getInterstitialAdInstance(activity, listener)
                        : AdnSdk.getRewardedAdInstance(activity, listener);
                ad.load(new AdnAdRequest.AdBidFetchRequest(placement));
                AdnTestHost.await(placement.getValue(), () -> listener.result != null);
                System.out.println(placement.getValue() + ": " + listener.result + ", ready " + ad.isReady());
                FullscreenAdViewModel viewModel = (FullscreenAdViewModel) AdnTestHost.field(ad, "viewModel");
                if (viewModel != null) {
                    for (FullscreenSceneViewModel scene : viewModel.getSceneViewModels()) System.out.println("  scene " + scene.getScene());
                }
            }

            AtomicReference<Object> nativeResult = new AtomicReference<>();
            AdnNativeAd nativeAd = AdnSdk.getNativeAdInstance(activity, new AdnNativeAdListener() {
                @Override public void onAdLoaded(AdnAdInfo adInfo) { nativeResult.set(adInfo); }
                @Override public void onAdLoadFailed(AdnAdError error) { nativeResult.set(error); }
                @Override public void onAdClicked(AdnAdInfo adInfo) { }
                @Override public void onAdImpression(AdnAdInfo adInfo) { }
                @Override public void onAdShowFailed(AdnAdInfo adInfo, AdnAdError error) { }
            });
            nativeAd.load(new AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.NATIVE));
            AdnTestHost.await("the native ad", () -> nativeResult.get() != null);
            System.out.println("native: " + nativeResult.get());
            AdnNativeAdRenderer renderer = nativeAd.renderingInfo();
            if (renderer != null) {
                System.out.println("  title " + renderer.getTitle() + ", body " + renderer.getBody() + ", CTA " + renderer.getCallToAction()
                        + ", advertiser " + renderer.getAdvertiser() + ", aspect ratio " + renderer.getAspectRatio());
                System.out.println("  icon " + renderer.getIconUri() + ", main image " + renderer.customMedia(4) + ", video " + renderer.customMedia(5));
            }

            AdnTestHost.await("the diagnostics", () -> server.events.size() >= 6);
            System.out.println("bid requests received: " + server.bidRequests.size());
            server.events.forEach(event -> System.out.println("diagnostic: " + event.optString("ad_type") + " " + event.optString("event_type") + " " + event.optJSONObject("tags")));
        }
    }

    private static final class Listener implements AdnFullscreenAdListener {
        volatile Object result;

        @Override public void onAdLoaded(AdnAdInfo adInfo) { result = adInfo; }
        @Override public void onAdLoadFailed(AdnAdError error) { result = error; }
        @Override public void onAdClicked(AdnAdInfo adInfo) { }
        @Override public void onAdClosed(AdnAdInfo adInfo) { }
        @Override public void onAdImpression(AdnAdInfo adInfo) { }
        @Override public void onAdShown(AdnAdInfo adInfo) { }
        @Override public void onAdShowFailed(AdnAdInfo adInfo, AdnAdError error) { }
    }
}
