/*
 * Fixed integer ids from 1 to 9, one for each native ad element, such as title or CTA.
 */
package io.adn.sdk.internal.domain.constants

internal object NativeAdAssetIds {
    const val TITLE = 1
    const val ICON = 2
    const val BODY = 3
    const val MAIN_IMAGE = 4
    const val MAIN_VIDEO = 5
    const val CTA = 6
    const val ADVERTISER = 7
    const val STAR_RATING = 8
    const val PRIVACY = 9
}
