/*
 * Loads a native ad from the default auction, lays it out in the host's own Compose column inside
 * AdnNativeAdContainer, and checks what is shown, what is measured and what a click does. The
 * container's content lambda reads renderingInfo and calls onAdClick. The helpers renderer and
 * omSession reach the same rendering object from outside to inspect its media view, privacy view
 * and measurement session.
 */
package io.adn.sdk

import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.iab.omid.library.voodooio.adsession.AdSession
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnAdRequest
import io.adn.sdk.publisher.AdnClickElement
import io.adn.sdk.publisher.AdnNativeAdContainer
import io.adn.sdk.publisher.AdnSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A host app renders a loaded native ad in its own Compose layout through AdnNativeAdContainer. */
@RunWith(RobolectricTestRunner::class)
class AdnNativeRenderTest {
    @Test
    fun nativeAdShowsTitleMediaAndCtaAndTracksTheClick() {
        AdnTestHost.startServer().use { server ->
            AdnTestHost.resetSdk()
            val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            AdnSdk.initialize(activity) { }
            val listener = AdnTestHost.Listener()
            val ad = AdnSdk.getNativeAdInstance(activity, listener)
            // The load finishes before setContent, so renderingInfo is already filled when the
            // container composes; mainMediaView!! relies on the loaded ad having main media.
            AdnTestHost.load(ad, listener, AdnAdRequest.AdBidFetchRequest(AdnAdPlacement.NATIVE))

            activity.setContent {
                AdnNativeAdContainer(ad) {
                    Column {
                        Text(renderingInfo.title.orEmpty())
                        AndroidView(factory = { renderingInfo.mainMediaView!! }, modifier = Modifier.size(300.dp, 170.dp))
                        Button(onClick = { onAdClick(AdnClickElement.Cta) }) { Text(renderingInfo.callToAction.orEmpty()) }
                    }
                }
            }
            // The media view's Compose content appears over later frames, so frames run until it
            // has a root; only then are the texts and semantics checked.
            AdnShowTest.frames(activity, "the media view") { AdnShowTest.root(renderer(ad).mainMediaView) != null }
            assertTrue(AdnShowTest.screenShows(activity).containsAll(listOf("Example Game", "Install")))
            // The main media (the video) shows its player and its controls, and its measurement session runs on its view.
            val media = AdnShowTest.root(renderer(ad).mainMediaView)!!
            // The player controls sit two levels under the media view's semantics root, so both
            // levels are searched for the mute toggle's description.
            val controls = media.semanticsOwner.unmergedRootSemanticsNode.children.flatMap { it.children }
            assertTrue(controls.any { it.config.getOrElseNullable(SemanticsProperties.ContentDescription) { null } == listOf("Mute/Unmute") })
            val session = omSession(ad)
            assertEquals("start", session.events.first())
            assertTrue(session.adView != null)
            // The ad carries a privacy asset, so its privacy view shows the privacy icon.
            assertTrue((renderer(ad).privacyView as ImageView).drawable != null)

            // The Button is the last clickable in the column, so this click goes through onAdClick
            // with the CTA element. Frames keep running until the server logs the native click
            // tracker.
            AdnShowTest.click(activity, AdnShowTest.clickables(activity).last())
            AdnShowTest.frames(activity, "the click beacon") { server.beacons.contains("/track/click?ad=native") }
            // Exactly one event was heard, and the click opened the ad's click-through URL as the
            // next started activity.
            assertEquals(listOf("clicked"), listener.heard)
            assertEquals("https://www.example.com/game", shadowOf(activity).nextStartedActivity.dataString)
        }
    }

    private fun renderer(ad: Any) = (ad as io.adn.sdk.publisher.AdnNativeAd).renderingInfo()!!

    private fun omSession(ad: Any): AdSession {
        // Follows fields by name, from the renderer to its media view model, then its measurement
        // controller, then its active session, and calls getAdSession reflectively; renaming any
        // of these fields breaks this helper.
        val controller = AdnTestHost.field(AdnTestHost.field(renderer(ad), "mediaViewModel"), "adMeasurementController")
        val session = AdnTestHost.field(controller, "activeSession")
        return session.javaClass.getMethod("getAdSession").invoke(session) as AdSession
    }
}
