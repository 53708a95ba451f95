/*
 * Looks up a creative's settings and, when the ad's creative list has no entry at that index,
 * builds a default whose close delay and loading strategy depend on the placement and index.
 */
@file:JvmName("AdConfigKt")

package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.internal.domain.constants.LayoutConfigDefaults
import io.adn.sdk.publisher.AdnAdPlacement

/**
 * Returns the creative configuration at [index], or a default one built for [placement]
 * when no configuration exists at that index.
 */
internal fun AdConfig.getCreativeConfigOrDefault(placement: AdnAdPlacement, index: Int) =
    creativesConfig.getOrElse(index) {
        // Runs only when index is negative or not below the list size, for example index 2 with
        // two creatives. The default is not added to creativesConfig, so each miss builds a new
        // object.
        AdCreativeConfig(
            index = index,
            autoCloseEnabled = true,
            closeConfig = AdCloseConfig(
                delay = LayoutConfigDefaults.closeDelay(placement, index)
            ),
            muteConfig = AdMuteConfig(),
            privacyConfig = AdPrivacyConfig(),
            ctaConfig = AdCtaConfig(),
            progressbarConfig = AdProgressConfig(),
            storeOverlayConfig = AdStoreConfig(),
            redirectionStrategy = LayoutConfigDefaults.REDIRECTION_STRATEGY,
            loadingStrategy = LayoutConfigDefaults.loadingStrategy(index),
            loadingCardEnabled = false,
        )
    }
