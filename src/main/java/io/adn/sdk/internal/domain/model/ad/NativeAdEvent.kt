/*
 * Two singleton events a native ad can report, whose toString gives the bare event name.
 */
package io.adn.sdk.internal.domain.model.ad

internal sealed interface NativeAdEvent {
    data object Impression : NativeAdEvent {
        override fun toString(): String {
            return "Impression"
        }
    }

    data object ClickThrough : NativeAdEvent {
        override fun toString(): String {
            return "ClickThrough"
        }
    }
}
