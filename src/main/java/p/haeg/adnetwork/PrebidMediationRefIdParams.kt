/*
 * Ad object types for web view, dialog and ExoPlayer, each defaulting to UNCACHEABLE.
 */
package p.haeg.adnetwork

data class PrebidMediationRefIdParams(
    val webView: AdObjectType = AdObjectType.UNCACHEABLE,
    val androidDialog: AdObjectType = AdObjectType.UNCACHEABLE,
    val exoPlayer: AdObjectType = AdObjectType.UNCACHEABLE
)
