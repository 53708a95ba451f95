package io.adn.sdk.internal.data.mapper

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

    return FullscreenAdEntity(
        placement = placement,
        scenes = vast.creatives.mapIndexed { index, creative ->
            when (creative) {
                is VastCreative.Linear -> mapLinearCreative(placement, index, creative, adConfig)
                is VastCreative.Companion -> mapCompanionCreative(placement, index, creative, adConfig)
            }
        },
        endCard = adConfig.endCardConfig,
        promotedApp = bidResponse.promotedApp,
        impressionTracking = vast.impressionTracking,
        extras = bidResponse.extras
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
    val cta = AdLink(url = linear.clickThroughUrl, tracking = linear.clickTracking)
    val sceneConfig = mapAdVideoConfig(config.getCreativeConfigOrDefault(placement, index))
    val videoTracking = linear.tracking.mapToAdVideoTracking()

    return FullscreenAdScene.Video(
        sceneIndex = index,
        creativeId = creativeId,
        mediaUrl = mediaUrl,
        isResourceLoaded = false,
        cta = cta,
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
    val resource = companion.resources.selectHighestPriorityResource()
    val cta = AdLink(url = companion.clickThroughUrl, tracking = companion.clickTracking)
    val creativeConfig = config.getCreativeConfigOrDefault(placement, index)
    
    return when (resource) {
        is VastResource.Image -> {
            FullscreenAdScene.Image(
                sceneIndex = index,
                creativeId = companion.id,
                imageUrl = resource.url,
                cta = cta,
                config = mapImageConfig(creativeConfig)
            )
        }

        is VastResource.IFrame -> {
            FullscreenAdScene.Html(
                sceneIndex = index,
                creativeId = companion.id,
                htmlContent = HtmlContent.FromUrl(resource.url),
                cta = cta,
                config = mapHtmlConfig(creativeConfig)
            )
        }

        is VastResource.Html -> {
            FullscreenAdScene.Html(
                sceneIndex = index,
                creativeId = companion.id,
                htmlContent = resource.content.extractHtmlUrl()?.let(HtmlContent::FromUrl)
                    ?: HtmlContent.Inline(resource.content),
                cta = cta,
                config = mapHtmlConfig(creativeConfig)
            )
        }
    }
}

private fun List<VastResource>.selectHighestPriorityResource(): VastResource {
    return minByOrNull { it.priority }
        ?: throw AdException(AdError.NoCompanionCreativesError)
}

private fun String.extractHtmlUrl(): String? =
    runCatching {
        "https?://[^\\s\"']+\\.html".toRegex().find(this)?.value
    }.getOrNull()

private fun mapAdVideoConfig(config: AdCreativeConfig): FullscreenAdVideoSceneConfig {
    return FullscreenAdVideoSceneConfig(
        closeButton = config.closeConfig,
        privacyButton = config.privacyConfig,
        storeButton = config.storeOverlayConfig,
        callToActionButton = config.ctaConfig,
        muteButton = config.muteConfig,
        autoClose = config.autoCloseEnabled,
        progressbar = config.progressbarConfig,
    )
}

private fun mapImageConfig(config: AdCreativeConfig): FullscreenAdSceneConfig {
    return FullscreenAdImageSceneConfig(
        closeButton = config.closeConfig,
        privacyButton = config.privacyConfig,
        storeButton = config.storeOverlayConfig,
        callToActionButton = config.ctaConfig
    )
}

private fun mapHtmlConfig(config: AdCreativeConfig): FullscreenAdHtmlSceneConfig {
    return FullscreenAdHtmlSceneConfig(
        closeButton = config.closeConfig,
        privacyButton = config.privacyConfig,
        storeButton = config.storeOverlayConfig,
        callToActionButton = config.ctaConfig,
        redirectionStrategy = config.redirectionStrategy,
        htmlLoadingStrategy = config.loadingStrategy,
        loadingCard = config.loadingCardEnabled
    )
}
