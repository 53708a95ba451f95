/*
 * Drives one native ad through a single load attempt and the events that follow it. The shared
 * atomic state guards every transition. load moves the state from None to Loading, then starts the
 * use case in a coroutine alongside a timeout timer, and whichever outcome first leaves Loading
 * wins. On success a view model is built, the listener receives the ad info, and the view model's
 * event flow is forwarded as click and impression callbacks. On failure the listener receives the
 * error and the handler destroys itself.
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
import io.adn.sdk.internal.domain.model.ad.NativeAdEntity
import io.adn.sdk.internal.domain.model.ad.NativeAdEvent
import io.adn.sdk.internal.domain.model.ad.toPublicAdInfo
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEventBuilder
import io.adn.sdk.internal.domain.usecase.RequestNativeAdUseCase
import io.adn.sdk.internal.ui.nativead.NativeAdViewModel
import io.adn.sdk.publisher.AdnAdInfo
import io.adn.sdk.publisher.AdnAdRequest
import io.adn.sdk.publisher.AdnNativeAd
import io.adn.sdk.publisher.AdnNativeAdListener
import io.adn.sdk.publisher.AdnNativeAdRenderer
import io.adn.sdk.publisher.AdnNativeInteractionHandler
import io.adn.sdk.publisher.timeout
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val CLASS_NAME = "NativeAdHandler"

/**
 * Native ad handler implementation.
 * Handles native ad lifecycle and domain logic.
 */
internal class NativeAdHandler(
    private val activity: Activity,
    private val requestAdUseCase: RequestNativeAdUseCase,
    private val diagnosticReporter: DiagnosticReporter,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
) : AdnNativeAd {

    override val uuid = randomUUID()

    private var listener: AdnNativeAdListener? = null
    /**
     * Every change except destroy uses compareAndSet from an expected state, so a repeated load,
     * or a result that arrives after a timeout or destroy, is ignored.
     */
    private val adState = AtomicReference<AdState>(AdState.None)
    private val loadTimer = Timer()
    private val diagnosticAdLoading = DiagnosticEventBuilder.AdLoading()

    private var viewModel: NativeAdViewModel? = null
    private var adInfo: AdnAdInfo? = null

    override fun setListener(listener: AdnNativeAdListener?) {
        this.listener = listener
    }

    override fun load(request: AdnAdRequest) {
        // Only the first call on a fresh handler does anything. The state never returns to None,
        // so a later call, even after a failure, returns silently.
        if (adState.compareAndSet(AdState.None, AdState.Loading)) {
            Logger.external("Loading Native ad...")
            scope.launch {
                requestAdUseCase(request).fold(
                    onSuccess = { data ->
                        onAdLoaded(data)
                    },
                    onFailure = { exception ->
                        Logger.e(CLASS_NAME, exception)
                        onAdLoadFailed(exception.toAdException())
                    }
                )
            }

            // If the timeout fires first, the state becomes LoadFailure. The late use-case result
            // then fails its compareAndSet in onAdLoaded and is dropped.
            loadTimer.start(request.timeout) {
                onAdLoadFailed(AdException(AdError.LoadTimeout))
            }
            diagnosticReporter.reportStart(diagnosticAdLoading)
        }
    }

    override fun isReady(): Boolean  = adState.get() == AdState.LoadSuccess

    private fun onAdLoaded(ad: NativeAdEntity) {
        if (adState.compareAndSet(AdState.Loading, AdState.LoadSuccess)) {
            loadTimer.cancel()
            // The view model is created before the listener is notified, so renderingInfo already
            // returns it inside onAdLoaded.
            viewModel = sdkComponents().createNativeAdViewModel(activity, ad, diagnosticReporter)
            adInfo = ad.toPublicAdInfo().also {
                listener?.onAdLoaded(it)
            }
            diagnosticReporter.reportSuccess(diagnosticAdLoading)
            Logger.external("Native ad loaded successfully")
            // Collection starts only after a successful load, so forwarded clicks and impressions
            // carry the adInfo set above.
            collectAdEvents()
        }
    }

    private fun onAdLoadFailed(exception: AdException) {
        if (adState.compareAndSet(AdState.Loading, AdState.LoadFailure)) {
            loadTimer.cancel()
            listener?.onAdLoadFailed(exception.toExternalError())
            diagnosticReporter.reportFailure(diagnosticAdLoading, exception)
            Logger.external("Failed to load Native ad: ${exception.error.code}")
            // This moves the state to Destroyed, so isReady stays false and no later load can
            // start.
            destroy()
        }
    }


    override fun prepareForInteraction(interactionHandler: AdnNativeInteractionHandler) {
        viewModel?.prepareForInteraction(interactionHandler)
    }

    /**
     * The view model doubles as the renderer. This returns null before a successful load and after
     * destroy.
     */
    override fun renderingInfo(): AdnNativeAdRenderer? = viewModel

    internal fun onAdEvent(event: NativeAdEvent) {
        when (event) {
            NativeAdEvent.ClickThrough -> listener?.onAdClicked(adInfo)
            NativeAdEvent.Impression -> listener?.onAdImpression(adInfo)
        }
    }

    private fun collectAdEvents() {
        viewModel?.adEvent?.also {
            scope.launch {
                it.collect(::onAdEvent)
            }
        }
    }

    override fun destroy() {
        // Repeated calls do nothing. Clearing viewModel makes prepareForInteraction a no-op and
        // renderingInfo null afterwards.
        if (adState.get() != AdState.Destroyed) {
            adState.set(AdState.Destroyed)
            viewModel?.destroy()
            viewModel = null
        }
    }
}
