/*
 * Composes the caller's content inside a scope that pairs the ad's renderer with an interaction
 * handler.
 */
package io.adn.sdk.publisher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun AdnNativeAdContainer(
    ad: AdnNativeAd,
    content: @Composable AdnNativeAdScope.() -> Unit,
) {
    val renderer = ad.renderingInfo() ?: return

    // Keyed on uuid, so prepareForInteraction runs once per ad rather than on every recomposition.
    val adScope = remember(ad.uuid) {
        AdnNativeInteractionHandler().also {
            ad.prepareForInteraction(it)
        }.let {
            AdnNativeAdScope(renderer, it)
        }
    }

    adScope.content()
}
