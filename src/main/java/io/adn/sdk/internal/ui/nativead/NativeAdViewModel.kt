/*
 * Turns a NativeAdEntity into the values and views a publisher renderer reads, and turns media and
 * click callbacks into tracking, diagnostics and navigation. When a media view model is given, the
 * init block makes this class its listener, so media display drives the impression, visibility
 * drives the show diagnostic, and media taps drive click-through. prepareForInteraction connects
 * the publisher's interaction handler, sending privacy taps to a fixed page and all other elements
 * through the click-through path. Events go out on adEvent through coroutines launched in scope,
 * which is the main dispatcher by default. destroy tears down the media view model and reports
 * that the ad was destroyed.
 */
package io.adn.sdk.internal.ui.nativead

import android.app.Activity
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.compose.ui.platform.ComposeView
import io.adn.sdk.R
import io.adn.sdk.internal.common.model.Destroyable
import io.adn.sdk.internal.data.service.ExternalLinkNavigator
import io.adn.sdk.internal.domain.interfaces.DiagnosticReporter
import io.adn.sdk.internal.domain.model.ad.NativeAdAsset
import io.adn.sdk.internal.domain.model.ad.NativeAdEntity
import io.adn.sdk.internal.domain.model.ad.NativeAdEvent
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.adn.sdk.internal.domain.model.ui.RenderingState
import io.adn.sdk.internal.domain.repository.AdTracker
import io.adn.sdk.internal.ui.nativead.compose.NativeAdMediaContent
import io.adn.sdk.publisher.AdnClickElement
import io.adn.sdk.publisher.AdnNativeAdRenderer
import io.adn.sdk.publisher.AdnNativeInteractionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

internal class NativeAdViewModel(
    private val activity: Activity,
    private val ad: NativeAdEntity,
    private val mediaViewModel: NativeMediaViewModel?,
    private val tracker: AdTracker,
    private val linkNavigator: ExternalLinkNavigator,
    private val diagnosticReporter: DiagnosticReporter,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main),
) : Destroyable, AdnNativeAdRenderer, NativeAdMediaListener {

    /**
     * Each flag is set only after its action succeeds, so an action whose tracking failed is tried
     * again on the next call.
     */
    private var hasTrackedClick = false
    private var hasTrackedImpression = false
    private var hasTrackedInteractionReady = false

    /**
     * Each builder is created once per ad and reused for every report of its kind, so changes made
     * to a builder carry over to later reports.
     */
    private val diagnosticAdReady = DiagnosticEventBuilder.NativeAdReadyForInteraction(ad)
    private val diagnosticAdShow = DiagnosticEventBuilder.NativeAdShow(ad)
    private val diagnosticAdClick = DiagnosticEventBuilder.NativeAdClick(ad)
    private val diagnosticAdDestroyed = DiagnosticEventBuilder.NativeAdDestroyed(ad)

    /**
     * The flow has no replay buffer, so an event emitted while nothing is collecting adEvent is
     * lost.
     */
    private val _adEvent = MutableSharedFlow<NativeAdEvent>()
    val adEvent: Flow<NativeAdEvent> = _adEvent

    private fun emitEvent(event: NativeAdEvent) = scope.launch {
        _adEvent.emit(event)
    }

    override val title: String? = ad.title?.text
    override val iconUri: Uri? = ad.icon?.resource?.file?.let { Uri.fromFile(it) }
    override val body: String? = ad.body?.value
    override val callToAction: String? = ad.cta?.value
    override val advertiser: String? = ad.advertiser?.value
    /**
     * Falls back to 0f when the ad has no main media.
     */
    override val aspectRatio: Float = ad.mainMedia?.aspectRatio ?: 0f


    /**
     * Runs before mainMediaView is built because initializers run in declaration order, so the
     * listener is already set when the media content is composed.
     */
    init {
        mediaViewModel?.setListener(this)
    }

    /**
     * The ComposeView is created at construction and holds the activity; it is null when there is
     * no media view model.
     */
    override val mainMediaView: View? = mediaViewModel?.let { ComposeView(activity).apply { setContent { NativeAdMediaContent(it) } } }

    /**
     * The icon exists only when the ad carries privacy data; tapping it opens the same page as a
     * Privacy element click.
     */
    override val privacyView: View? = ad.privacy?.let { ImageView(activity).apply { setImageResource(R.drawable.adn__ic_info); setOnClickListener { onPrivacyClick() } } }

    override fun customData(id: Int): String? {
        // Looks only at the first asset with this id: Data returns its value, Title its text, and
        // any other asset type or a missing id returns null.
        return when (val asset = ad.assets.firstOrNull { it.id == id }) {
            is NativeAdAsset.Data -> asset.value
            is NativeAdAsset.Title -> asset.text
            else -> null
        }
    }

    override fun customMedia(id: Int): Uri? {
        // Media assets are filtered out first, so a non-media asset sharing the id is skipped; the
        // result is null when no media matches or the resource has no file.
        return ad.assets.filterIsInstance<NativeAdAsset.Media>().firstOrNull { it.id == id }?.resource?.file?.let { Uri.fromFile(it) }
    }

    /**
     * Can be called again to attach a new handler, but the ready-for-interaction diagnostic is
     * reported only on the first call.
     */
    fun prepareForInteraction(interactionHandler: AdnNativeInteractionHandler) {
        interactionHandler.setOnClickListener { handleAdClick(it) }
        reportAdReadyForInteraction()
    }

    override fun onMediaDisplayed() {
        // If track returns false the flag stays unset and no Impression event is emitted, so a
        // later call will try again.
        if (!hasTrackedImpression && tracker.track(ad.impressionTrackers)) {
            hasTrackedImpression = true
            emitEvent(NativeAdEvent.Impression)
        }
    }

    override fun onMediaClicked() {
        onClickThrough(AdnClickElement.MainMedia)
    }

    override fun onMediaVisibilityChange(isVisible: Boolean, renderingState: RenderingState) {
        reportAdShow(isVisible, renderingState)
    }

    private fun handleAdClick(clickElement: AdnClickElement) {
        when (clickElement) {
            is AdnClickElement.Privacy -> onPrivacyClick()
            else -> onClickThrough(clickElement)
        }
    }

    private fun onClickThrough(clickElement: AdnClickElement) {
        // Click trackers fire until one call succeeds, but the ClickThrough event, the click
        // diagnostic and the navigation below happen on every click.
        if (!hasTrackedClick && tracker.track(ad.link.clickTrackers)) {
            hasTrackedClick = true
        }
        emitEvent(NativeAdEvent.ClickThrough)

        // The shared click builder is tagged with the current element before each report, so each
        // report names the element that was tapped.
        diagnosticAdClick.updateElementIdProperty(clickElement)
        diagnosticReporter.reportEvent(diagnosticAdClick)

        // Without a URL the click is still tracked and reported, but nothing is opened.
        ad.link.url?.let {
            linkNavigator.open(it)
        }
    }

    private fun onPrivacyClick() = linkNavigator.open("https://www.sdk-vendor.example/privacy")

    private fun reportAdReadyForInteraction() {
        if (!hasTrackedInteractionReady) {
            hasTrackedInteractionReady = true
            diagnosticReporter.reportEvent(diagnosticAdReady)
        }
    }

    private fun reportAdShow(isVisible: Boolean, renderingState: RenderingState) {
        // Becoming visible starts the show timing; hiding ends it as a failure or a success
        // depending on the rendering state passed at that moment, then resets the builder so the
        // next visible period is reported from scratch.
        if (isVisible) {
            diagnosticReporter.updateShowStartedDate()
            diagnosticReporter.reportStart(diagnosticAdShow)
        } else {
            if (renderingState is RenderingState.Failure) {
                diagnosticReporter.reportFailure(diagnosticAdShow, renderingState.exception)
            } else {
                diagnosticReporter.reportSuccess(diagnosticAdShow)
            }

            diagnosticAdShow.resetState()
        }
    }

    /**
     * Exceptions thrown during teardown are caught and ignored, and let {} discards the Result so
     * the method returns Unit.
     */
    override fun destroy() = runCatching {
        mediaViewModel?.destroy()
        diagnosticReporter.reportEvent(diagnosticAdDestroyed)
    }.let {}
}
