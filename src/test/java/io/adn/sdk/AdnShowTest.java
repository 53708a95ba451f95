/*
 * Drives loaded fullscreen ads through a Robolectric host activity and checks what the Compose
 * screen shows, what the listener hears and which tracking beacons reach the local auction server.
 * Each test loads an ad and shows it, then builds the FullscreenAdActivity from the intent the SDK
 * started and steps it with frames. It reads the screen's semantics tree through nodes,
 * clickables, closeButton and screenShows, and presses nodes with click. setUp must run first,
 * because the server address and the SDK reset have to be in place before initialize.
 */
package io.adn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;

import example.auction.AdnAuctionServer;

import io.adn.sdk.internal.ui.fullscreen.FullscreenAdActivity;
import io.adn.sdk.publisher.AdnAdPlacement;
import io.adn.sdk.publisher.AdnAdRequest;
import io.adn.sdk.publisher.AdnFullscreenAd;
import io.adn.sdk.publisher.AdnSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Showing loaded fullscreen ads as a host app does, and what the screen, the listener and the auction's trackers see. */
@RunWith(RobolectricTestRunner.class)
public class AdnShowTest {
    private AdnAuctionServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // The server publishes its address through a system property the SDK reads, so it must
        // start before initialize. resetSdk lets initialize run again after an earlier test in the
        // same process has already started the SDK.
        server = AdnTestHost.startServer();
        AdnTestHost.resetSdk();
        // The activity the ads are shown from. Activities started from it are only recorded, not
        // launched.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        AdnSdk.initialize(host, status -> { });
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void interstitialPlaysItsVideoThenItsImageAndCloses() throws Exception {
        AdnTestHost.Listener listener = new AdnTestHost.Listener();
        AdnFullscreenAd ad = AdnSdk.getInterstitialAdInstance(host, listener);
        Activity screen = show(ad, listener, AdnAdPlacement.INTERSTITIAL);

        // The video (no frames: nothing decodes here) plays to its end and closes by itself onto the image scene.
        frames(screen, "the image scene", () -> server.beacons.contains("/track/impression?ad=interstitial") && !screenShows(screen).contains("Mute/Unmute"));
        assertTrue(server.beacons.contains("/track/start"));
        assertEquals(List.of("shown", "impression"), listener.heard);

        // The end card is the clickable as wide as the whole window, and the first such node in
        // drawing order is pressed.
        click(screen, clickables(screen).stream().filter(n -> n.getBoundsInRoot().getWidth() == screen.getWindow().getDecorView().getWidth()).findFirst().get());
        frames(screen, "the click", () -> server.beacons.contains("/track/click?ad=interstitial-endcard"));
        assertTrue(listener.heard.contains("clicked"));
        // show already took the ad screen's intent off this queue, so the next started activity is
        // the link the click opened.
        Intent link = shadowOf(host).getNextStartedActivity();
        assertEquals("https://www.example.com/game", link.getDataString());

        frames(screen, "the close button", () -> closeButton(screen) != null);
        click(screen, closeButton(screen));
        frames(screen, "the close", screen::isFinishing);
        assertEquals(List.of("shown", "impression", "clicked", "closed"), listener.heard);
    }

    @Test
    public void rewardedClosedAfterItsRewardPointRewards() throws Exception {
        AdnTestHost.Listener listener = new AdnTestHost.Listener();
        AdnFullscreenAd ad = AdnSdk.getRewardedAdInstance(host, listener);
        Activity screen = show(ad, listener, AdnAdPlacement.REWARDED);
        // The close button appearing marks the reward point, and the countdown passes 3 before
        // that.
        frames(screen, "the countdown", () -> screenShows(screen).contains("3"));
        frames(screen, "the reward point", () -> closeButton(screen) != null);
        // Reaching the reward point alone reports nothing. The reward arrives only after the close
        // is pressed.
        assertEquals(List.of("shown"), listener.heard);
        click(screen, closeButton(screen));
        // The HTML scene has not loaded (no web engine here): the end card follows; its close ends the ad.
        frames(screen, "the end card", () -> screenShows(screen).contains("GET"));
        // The end card's close button can take frames to appear, so it is pressed on every frame
        // where it is present until the activity finishes.
        frames(screen, "the end", () -> {
            if (closeButton(screen) != null) click(screen, closeButton(screen));
            return screen.isFinishing();
        });
        assertEquals(List.of("shown", "rewarded", "closed"), listener.heard);
    }

    /**
     * Loads with a bid request for placement, shows the ad and returns the ad screen. shown is
     * heard before any activity runs. Robolectric records started activities instead of launching
     * them, so the screen is built by hand from the recorded intent. The one-element array lets
     * the lambda store that intent.
     */
    private Activity show(AdnFullscreenAd ad, AdnTestHost.Listener listener, AdnAdPlacement placement) throws Exception {
        AdnTestHost.load(ad, listener, new AdnAdRequest.AdBidFetchRequest(placement));
        ad.show();
        assertEquals(List.of("shown"), listener.heard);
        Intent[] intent = new Intent[1];
        AdnTestHost.await("the ad's activity", () -> (intent[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(FullscreenAdActivity.class.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(FullscreenAdActivity.class, intent[0]).setup().get();
    }

    /** Lets the device run frames (main looper time, then measure and layout, as drawing would) until [done]. */
    static void frames(Activity activity, String what, BooleanSupplier done) throws InterruptedException {
        // 1000 frames of 50 ms give 50 s of looper time, and an empty label caps the wait at 20
        // frames. Each frame advances the main looper's clock, runs a Compose measure and layout
        // pass and checks done. It then sleeps 5 ms of real time so work on other threads can
        // progress.
        for (int frame = 0; frame < (what.isEmpty() ? 20 : 1000); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root(activity.getWindow().getDecorView()).measureAndLayoutForTest();
            if (done.getAsBoolean()) return;
            Thread.sleep(5);
        }
        throw new AssertionError("no " + what + " after 50 s");
    }

    /**
     * Depth-first search of the view tree for the Compose host view. It returns null when there is
     * none, so callers need Compose content on screen.
     */
    static RootForTest root(View view) {
        if (view instanceof RootForTest) return (RootForTest) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RootForTest root = root(((ViewGroup) view).getChildAt(i));
            if (root != null) return root;
        }
        return null;
    }

    /** The Compose screen's semantics nodes, in drawing order. */
    static List<SemanticsNode> nodes(Activity activity) {
        List<SemanticsNode> nodes = new ArrayList<>();
        // Starts at the unmerged root, so texts and click actions stay on their own nodes instead
        // of merging into their parents.
        List<SemanticsNode> todo = new ArrayList<>(List.of(root(activity.getWindow().getDecorView()).getSemanticsOwner().getUnmergedRootSemanticsNode()));
        while (!todo.isEmpty()) {
            SemanticsNode node = todo.remove(0);
            nodes.add(node);
            // Children go to the front of the queue, which gives a depth-first preorder: each
            // parent comes before its children, and earlier siblings come first.
            todo.addAll(0, node.getChildren());
        }
        return nodes;
    }

    static List<SemanticsNode> clickables(Activity activity) {
        return nodes(activity).stream().filter(n -> n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())).toList();
    }

    /** The close button: the last clickable in the top right corner. */
    static SemanticsNode closeButton(Activity activity) {
        View window = activity.getWindow().getDecorView();
        // The left edge must be past half the width and the bottom above a quarter of the height.
        // In a 1000 by 2000 window, that means left over 500 and bottom under 500. reduce keeps
        // the last match, the one drawn last, and the result is null when nothing matches.
        return clickables(activity).stream().filter(n -> n.getBoundsInRoot().getLeft() > window.getWidth() / 2f
                && n.getBoundsInRoot().getBottom() < window.getHeight() / 4f).reduce((first, last) -> last).orElse(null);
    }

    /** The texts and content descriptions on screen. */
    static List<String> screenShows(Activity activity) {
        List<String> shown = new ArrayList<>();
        for (SemanticsNode node : nodes(activity)) {
            // A node without texts or descriptions adds an empty list. Texts are AnnotatedString
            // values and are turned into their plain strings.
            shown.addAll(node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), List::of).stream().map(Object::toString).toList());
            shown.addAll(node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getContentDescription(), List::of));
        }
        return shown;
    }

    static void click(Activity activity, SemanticsNode node) {
        // Runs the node's click lambda directly, as a tap would trigger it, without going through
        // touch input.
        AccessibilityAction<?> action = node.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
        ((kotlin.jvm.functions.Function0<?>) action.getAction()).invoke();
    }
}
