package io.adn.sdk;

import android.os.Looper;

import example.auction.AdnAuctionServer;

import io.adn.sdk.internal.domain.management.DefaultSdkInitializer;
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenAdViewModel;
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenSceneViewModel;
import io.adn.sdk.publisher.AdnAd;
import io.adn.sdk.publisher.AdnAdError;
import io.adn.sdk.publisher.AdnAdInfo;
import io.adn.sdk.publisher.AdnAdRequest;
import io.adn.sdk.publisher.AdnFullscreenAdListener;
import io.adn.sdk.publisher.AdnInitializationStatus;
import io.adn.sdk.publisher.AdnNativeAdListener;
import io.adn.unityplugin.publisher.AdnUnityPlugin;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import kotlinx.coroutines.flow.MutableStateFlow;

import static org.robolectric.Shadows.shadowOf;

/** What the io.adn examples and tests share: the stand-in auction, a fresh SDK start, waiting on the main thread. */
final class AdnTestHost {
    private AdnTestHost() {
    }

    /** Starts the stand-in auction on the creatives of src/test/resources/adn and points the SDK at it. */
    static AdnAuctionServer startServer() throws Exception {
        Path creatives = Path.of(AdnTestHost.class.getResource("/adn/bids.properties").toURI()).getParent();
        AdnAuctionServer server = new AdnAuctionServer(creatives, 0);
        System.setProperty("adn.server", server.url());
        return server;
    }

    /** The SDK starts once per process; each test starts it again as a new app would. */
    @SuppressWarnings("unchecked")
    static void resetSdk() throws Exception {
        Field status = DefaultSdkInitializer.class.getDeclaredField("initializationStatus");
        Field flow = DefaultSdkInitializer.class.getDeclaredField("initializationStateFlow");
        status.setAccessible(true);
        flow.setAccessible(true);
        ((AtomicReference<AdnInitializationStatus>) status.get(null)).set(AdnInitializationStatus.NOT_INITIALIZED);
        ((MutableStateFlow<AdnInitializationStatus>) flow.get(null)).setValue(AdnInitializationStatus.NOT_INITIALIZED);
        Object unityPlugin = field(AdnUnityPlugin.INSTANCE, "sdk");
        for (String ad : new String[] {"interstitialAd", "rewardedAd"}) {
            Field adField = unityPlugin.getClass().getDeclaredField(ad);
            adField.setAccessible(true);
            adField.set(unityPlugin, null);
        }
    }

    /** Loads [ad] with [request] and returns what its listener got: the ad's info or the error. */
    static Object load(AdnAd ad, Listener listener, AdnAdRequest request) throws InterruptedException {
        ad.load(request);
        await("the ad", () -> listener.result != null);
        return listener.result;
    }

    /** The scenes of a loaded fullscreen ad. */
    static List<Object> scenes(AdnAd ad) throws Exception {
        List<Object> scenes = new ArrayList<>();
        for (FullscreenSceneViewModel scene : ((FullscreenAdViewModel) field(ad, "viewModel")).getSceneViewModels()) scenes.add(scene.getScene());
        return scenes;
    }

    /** Runs the main thread's tasks until [done] holds, as the app's main looper would. */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A host app's listener of fullscreen and native ads, keeping the outcome of the load and what it heard since. */
    static final class Listener implements AdnFullscreenAdListener, AdnNativeAdListener {
        volatile Object result;
        final List<String> heard = new CopyOnWriteArrayList<>();

        @Override public void onAdLoaded(AdnAdInfo adInfo) { result = adInfo; }
        @Override public void onAdLoadFailed(AdnAdError error) { result = error; }
        @Override public void onAdClicked(AdnAdInfo adInfo) { heard.add("clicked"); }
        @Override public void onAdClosed(AdnAdInfo adInfo) { heard.add("closed"); }
        @Override public void onAdImpression(AdnAdInfo adInfo) { heard.add("impression"); }
        @Override public void onAdShown(AdnAdInfo adInfo) { heard.add("shown"); }
        @Override public void onAdShowFailed(AdnAdInfo adInfo, AdnAdError error) { heard.add("show failed " + error); }
        @Override public void onAdRewarded(AdnAdInfo adInfo) { heard.add("rewarded"); }
    }

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
