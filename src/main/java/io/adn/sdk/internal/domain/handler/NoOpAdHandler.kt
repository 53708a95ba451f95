/*
 * Stands in for both fullscreen and native ads when the SDK is not initialized. It keeps listeners
 * but never loads, shows or renders anything.
 */
package io.adn.sdk.internal.domain.handler

import io.adn.sdk.internal.common.utils.randomUUID
import io.adn.sdk.publisher.AdnAdError
import io.adn.sdk.publisher.AdnAdRequest
import io.adn.sdk.publisher.AdnFullscreenAd
import io.adn.sdk.publisher.AdnFullscreenAdListener
import io.adn.sdk.publisher.AdnNativeAd
import io.adn.sdk.publisher.AdnNativeAdListener
import io.adn.sdk.publisher.AdnNativeAdRenderer
import io.adn.sdk.publisher.AdnNativeInteractionHandler

/**
 * No-operation ad handler implementation for failed initialization scenarios.
 */
class NoOpAdHandler : AdnFullscreenAd, AdnNativeAd {
    override val uuid = randomUUID()

    private var fullscreenListener: AdnFullscreenAdListener? = null
    private var nativeListener: AdnNativeAdListener? = null

    override fun setListener(listener: AdnFullscreenAdListener?) {
        fullscreenListener = listener
    }

    override fun setListener(listener: AdnNativeAdListener?) {
        nativeListener = listener
    }

    /**
     * Fails at once, on the caller's thread, with SDK_NOT_INITIALIZED to each listener that is
     * set. With no listeners set the call does nothing. Because no state is kept, every call
     * reports the failure again.
     */
    override fun load(request: AdnAdRequest) {
        nativeListener?.onAdLoadFailed(AdnAdError.SDK_NOT_INITIALIZED)
        fullscreenListener?.onAdLoadFailed(AdnAdError.SDK_NOT_INITIALIZED)
    }

    /**
     * Always false, because no ad is ever loaded.
     */
    override fun isReady(): Boolean = false

    override fun show() {
        return
    }

    override fun prepareForInteraction(interactionHandler: AdnNativeInteractionHandler) {
        return
    }

    /**
     * There is never anything to render, so no renderer is returned.
     */
    override fun renderingInfo(): AdnNativeAdRenderer? = null

    override fun destroy() {
        return
    }
}
