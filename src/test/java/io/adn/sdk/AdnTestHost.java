package io.adn.sdk;

import android.os.Looper;

import example.auction.AdnAuctionServer;

import io.adn.sdk.internal.domain.management.DefaultSdkInitializer;
import io.adn.sdk.publisher.AdnInitializationStatus;

import java.lang.reflect.Field;
import java.nio.file.Path;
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

    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
