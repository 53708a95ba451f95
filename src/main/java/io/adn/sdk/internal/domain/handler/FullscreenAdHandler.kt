/*
 * Implements a single-use fullscreen ad whose lifecycle is held in an atomic AdState: None,
 * Loading, then LoadSuccess or LoadFailure, Showing, and finally Destroyed. load starts a timeout
 * timer and launches the request use case on the scope (the Main dispatcher by default). Success,
 * failure and timeout then race, and the one whose compareAndSet leaves Loading first decides the
 * outcome. A successful load creates the view model, which show displays and whose event flow
 * drives the impression, click, reward and close callbacks. Destroyed has no way back to None, so
 * one handler loads at most once.
 */
package io.adn.sdk.internal.domain.handler

import android.app.Activity
import io.adn.sdk.internal.common.logger.Logger
import io.adn.sdk.internal.common.utils.Timer
import io.adn.sdk.internal.common.utils.randomUUID
import io.adn.sdk.internal.di.sdkComponents
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.error.toAdException
import io.adn.sdk.internal.domain.interfaces.DiagnosticReporter
import io.adn.sdk.internal.domain.model.ad.AdState
import io.adn.sdk.internal.domain.model.ad.FullscreenAdEntity
import io.adn.sdk.internal.domain.model.ad.FullscreenAdEvent
import io.adn.sdk.internal.domain.model.ad.isClosedByUser
import io.adn.sdk.internal.domain.model.ad.toPublicAdInfo
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.adn.sdk.internal.domain.usecase.RequestFullscreenAdUseCase
import io.adn.sdk.internal.ui.fullscreen.viewmodel.FullscreenAdViewModel
import io.adn.sdk.publisher.AdnAdInfo
import io.adn.sdk.publisher.AdnAdPlacement
import io.adn.sdk.publisher.AdnAdRequest
import io.adn.sdk.publisher.AdnFullscreenAd
import io.adn.sdk.publisher.AdnFullscreenAdListener
import io.adn.sdk.publisher.timeout
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val CLASS_NAME = "FullscreenAdHandler"

internal class FullscreenAdHandler(
    private val activity: Activity,
    private val placement: AdnAdPlacement,
    private val requestAdUseCase: RequestFullscreenAdUseCase,
    private val diagnosticReporter: DiagnosticReporter,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
) : AdnFullscreenAd {

    /**
     * Every transition goes through compareAndSet on this reference, so each step happens at most
     * once even when callbacks race.
     */
    private val adState = AtomicReference<AdState>(AdState.None)
    override val uuid: String = randomUUID()

    private val loadTimer = Timer()
    private var listener: AdnFullscreenAdListener? = null
    private var viewModel: FullscreenAdViewModel? = null
    private val diagnosticAdLoading = DiagnosticEventBuilder.AdLoading()
    /**
     * Kept so later callbacks can report the ad; it is cleared to null by destroy.
     */
    private var adInfo: AdnAdInfo? = null

    override fun setListener(listener: AdnFullscreenAdListener?) {
        this.listener = listener
    }

    override fun load(request: AdnAdRequest) {
        // Only the first load on a fresh handler proceeds; repeated calls, or calls after destroy,
        // are silently ignored.
        if (adState.compareAndSet(AdState.None, AdState.Loading)) {
            Logger.external("Loading ${placement.value} ad...")
            diagnosticReporter.reportStart(diagnosticAdLoading)
            // If the timer fires first, for example with a timeout of 5000 ms and a slower
            // response, state becomes LoadFailure and the later result fails its compareAndSet.
            loadTimer.start(request.timeout) {
                onAdLoadFailed(AdException(AdError.LoadTimeout))
            }
            scope.launch {
                requestAdUseCase(activity, request)
                    .onSuccess {
                        onAdLoaded(it)
                    }
                    .onFailure {
                        Logger.e(CLASS_NAME, it)
                        onAdLoadFailed(it.toAdException())
                    }
            }
        }
    }

    private fun onAdLoaded(ad: FullscreenAdEntity) {
        // Fails when the timeout already won, so a late success creates no view model and sends no
        // onAdLoaded.
        if (adState.compareAndSet(AdState.Loading, AdState.LoadSuccess)) {
            loadTimer.cancel()
            viewModel = sdkComponents().createFullscreenAdViewModel(activity, ad, diagnosticReporter)
            val adInfo = ad.toPublicAdInfo()
            // The listener receives the local adInfo before the field is set.
            listener?.onAdLoaded(adInfo)
            this.adInfo = adInfo
            diagnosticReporter.reportSuccess(diagnosticAdLoading)
            Logger.external("${placement.value} ad loaded successfully")
        }
    }

    private fun onAdLoadFailed(exception: AdException) {
        if (adState.compareAndSet(AdState.Loading, AdState.LoadFailure)) {
            loadTimer.cancel()
            listener?.onAdLoadFailed(exception.toExternalError())
            diagnosticReporter.reportFailure(diagnosticAdLoading, exception)
            Logger.external("Failed to load ${placement.value} ad: ${exception.error.code}")
            // Moves the handler straight to Destroyed, so isReady stays false and show does
            // nothing afterwards.
            destroy()
        }
    }

    override fun isReady(): Boolean {
        return adState.get() == AdState.LoadSuccess
    }

    override fun show() {
        // Only a loaded ad can show, and only once, because the state then leaves LoadSuccess.
        if (adState.compareAndSet(AdState.LoadSuccess, AdState.Showing)) {
            listener?.onAdShown(adInfo = adInfo)
            viewModel?.show(activity)
            // Collection starts after the view model is shown, in a coroutine on the handler's
            // scope.
            collectAdEvents()
        }
    }

    private fun collectAdEvents() {
        // With no view model, nothing is collected and no further callbacks arrive.
        viewModel?.adEvent?.run {
            scope.launch {
                collect {
                    onAdEvent(it)
                }
            }
        }
    }

    internal fun onAdEvent(event: FullscreenAdEvent) {
        when (event) {
            // adInfo may already be null if destroy ran before the event arrived.
            FullscreenAdEvent.Impression -> listener?.onAdImpression(adInfo)
            FullscreenAdEvent.ClickThrough -> listener?.onAdClicked(adInfo)
            is FullscreenAdEvent.Dismiss -> {
                // The reward needs both the REWARDED placement and a dismissal that isClosedByUser
                // accepts; it is sent before onAdClosed.
                if (placement == AdnAdPlacement.REWARDED && event.isClosedByUser()) {
                    listener?.onAdRewarded(adInfo)
                }
                onDismiss()
            }
        }
    }

    private fun onDismiss() {
        listener?.onAdClosed(adInfo)
        destroy()
    }

    override fun destroy() {
        // A second call does nothing, so the view model is destroyed only once.
        if (adState.get() != AdState.Destroyed) {
            adState.set(AdState.Destroyed)
            viewModel?.destroy()
            viewModel = null
            adInfo = null
        }
    }
}
