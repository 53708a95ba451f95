/*
 * Turns a parsed VAST ad and its bid response into a fullscreen ad made of ordered scenes. Each
 * VAST creative becomes one scene tagged with its position in the creative list. Linear creatives
 * become video scenes, and companions become image or HTML scenes depending on their chosen
 * resource. Per-scene settings are looked up by placement and that same position, then narrowed to
 * the fields each scene type uses. The end card, promoted app, impression trackers and extras are
 * passed through from the bid response and VAST entity unchanged.
 */
package io.adn.sdk.internal.data.mapper

import io.adn.sdk.internal.di.modules.externalData
import io.adn.sdk.internal.domain.error.AdError
import io.adn.sdk.internal.domain.error.AdException
import io.adn.sdk.internal.domain.model.ad.AdConfig
import io.adn.sdk.internal.domain.model.ad.AdCreativeConfig
import io.adn.sdk.internal.domain.model.ad.AdLink
import io.adn.sdk.internal.domain.model.ad.BidResponse
import io.adn.sdk.internal.domain.model.ad.FullscreenAdEntity
import io.adn.sdk.internal.domain.model.ad.FullscreenAdHtmlSceneConfig
import io.adn.sdk.internal.domain.model.ad.FullscreenAdImageSceneConfig
import io.adn.sdk.internal.domain.model.ad.FullscreenAdScene
import io.adn.sdk.internal.domain.model.ad.FullscreenAdSceneConfig
import io.adn.sdk.internal.domain.model.ad.FullscreenAdVideoSceneConfig
import io.adn.sdk.internal.domain.model.ad.HtmlContent
import io.adn.sdk.internal.domain.model.ad.VastAdEntity
import io.adn.sdk.internal.domain.model.ad.VastCreative
import io.adn.sdk.internal.domain.model.ad.VastResource
import io.adn.sdk.internal.domain.model.ad.getCreativeConfigOrDefault
import io.adn.sdk.publisher.AdnAdPlacement

internal fun mapToFullscreenAd(vast: VastAdEntity, bidResponse: BidResponse): FullscreenAdEntity {
    val adConfig = bidResponse.adConfig
    val placement = bidResponse.placement

    // The scene index is the creative's position in vast.creatives and is also the key for its
    // creative config, so reordering creatives changes which settings each scene gets.
    return FullscreenAdEntity(
        placement = placement,
        scenes = vast.creatives.mapIndexed { index, creative ->
            when (creative) {
                is VastCreative.Linear -> mapLinearCreative(placement, index, creative, adConfig)
                is VastCreative.Companion -> mapCompanionCreative(placement, index, creative, adConfig)
            }
        },
        endCardConfig = adConfig.endCardConfig,
        promotedApp = bidResponse.promotedApp,
        impressionTrackers = vast.impressionTracking,
        extra = bidResponse.extras
    )
}

private fun mapLinearCreative(
    placement: AdnAdPlacement,
    index: Int,
    linear: VastCreative.Linear,
    config: AdConfig,
): FullscreenAdScene.Video {
    val creativeId = linear.id
    val mediaUrl = linear.mediaFileUrl
    val cta = AdLink(url = linear.clickThroughUrl, clickTrackers = linear.clickTracking)
    val sceneConfig = mapAdVideoConfig(config.getCreativeConfigOrDefault(placement, index))
    val videoTracking = mapToAdVideoTracking(linear.tracking)

    // The muted flag is read from externalData() once, when the scene is built.
    return FullscreenAdScene.Video(
        index = index,
        id = creativeId,
        url = mediaUrl,
        isMute = externalData().isAdsMuted,
        link = cta,
        config = sceneConfig,
        tracking = videoTracking
    )
}

private fun mapCompanionCreative(
    placement: AdnAdPlacement,
    index: Int,
    companion: VastCreative.Companion,
    config: AdConfig,
): FullscreenAdScene {
    // An empty resource list throws AdException here, which escapes mapToFullscreenAd and fails
    // the whole ad, not just this scene.
    val resource = companion.resources.selectHighestPriorityResource()
    val cta = AdLink(url = companion.clickThroughUrl, clickTrackers = companion.clickTracking)
    val creativeConfig = config.getCreativeConfigOrDefault(placement, index)
    
    return when (resource) {
        is VastResource.Image -> {
            FullscreenAdScene.Image(
                index = index,
                id = companion.id,
                url = resource.url,
                link = cta,
                config = mapImageConfig(creativeConfig)
            )
        }

        is VastResource.IFrame -> {
            FullscreenAdScene.Html(
                index = index,
                id = companion.id,
                content = HtmlContent.FromUrl(resource.url),
                link = cta,
                config = mapHtmlConfig(creativeConfig)
            )
        }

        is VastResource.Html -> {
            // If the markup contains an http(s) address ending in .html, for example an iframe src
            // pointing at such a page, the scene loads that address instead. Otherwise the full
            // markup is kept and rendered inline.
            FullscreenAdScene.Html(
                index = index,
                id = companion.id,
                content = resource.content.extractHtmlUrl()?.let(HtmlContent::FromUrl)
                    ?: HtmlContent.Inline(resource.content),
                link = cta,
                config = mapHtmlConfig(creativeConfig)
            )
        }
    }
}

/**
 * The lowest priority value wins, and on ties minByOrNull keeps the earliest resource in the list.
 */
private fun List<VastResource>.selectHighestPriorityResource(): VastResource {
    return minByOrNull { it.priority }
        ?: throw AdException(AdError.NoCompanionCreativesError)
}

private fun String.extractHtmlUrl(): String? =
    runCatching {
        "https?://[^\\s\"']+\\.html".toRegex().find(this)?.value
    }.getOrNull()

/**
 * Only video scenes carry the mute, auto-close and progress bar settings.
 */
private fun mapAdVideoConfig(config: AdCreativeConfig): FullscreenAdVideoSceneConfig {
    return FullscreenAdVideoSceneConfig(
        closeConfig = config.closeConfig,
        privacyConfig = config.privacyConfig,
        storeConfig = config.storeOverlayConfig,
        ctaConfig = config.ctaConfig,
        muteConfig = config.muteConfig,
        autoCloseEnabled = config.autoCloseEnabled,
        progressConfig = config.progressbarConfig,
    )
}

/**
 * Image scenes keep just the four settings shared by every scene type.
 */
private fun mapImageConfig(config: AdCreativeConfig): FullscreenAdSceneConfig {
    return FullscreenAdImageSceneConfig(
        closeConfig = config.closeConfig,
        privacyConfig = config.privacyConfig,
        storeConfig = config.storeOverlayConfig,
        ctaConfig = config.ctaConfig
    )
}

/**
 * HTML scenes add redirection, loading strategy and the loading card flag to the shared settings.
 */
private fun mapHtmlConfig(config: AdCreativeConfig): FullscreenAdHtmlSceneConfig {
    return FullscreenAdHtmlSceneConfig(
        closeConfig = config.closeConfig,
        privacyConfig = config.privacyConfig,
        storeConfig = config.storeOverlayConfig,
        ctaConfig = config.ctaConfig,
        redirectionStrategy = config.redirectionStrategy,
        loadingStrategy = config.loadingStrategy,
        loadingCardEnabled = config.loadingCardEnabled
    )
}
