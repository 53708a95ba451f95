/*
 * Converts a decoded bid response DTO, whose settings arrive mostly as short coded strings, into
 * the domain BidResponse. mapToBidResponse is the entry point. It hands the ad config to
 * mapAdConfig, which builds one creative config per entry. The small String? lookups at the bottom
 * turn codes such as "0" or "1" into enums, sizes or booleans, and return null for anything they
 * don't recognise. Each caller then supplies a default with ?:, taken from LayoutConfigDefaults or
 * an inline literal.
 */
package io.adn.sdk.internal.data.mapper

import android.content.pm.ActivityInfo
import android.graphics.Color
import io.adn.sdk.internal.data.dto.AdConfigDto
import io.adn.sdk.internal.data.dto.BidResponseDto
import io.adn.sdk.internal.data.dto.CreativeConfigDto
import io.adn.sdk.internal.data.dto.PromotedAppDto
import io.adn.sdk.internal.domain.constants.LayoutConfigDefaults
import io.adn.sdk.internal.domain.model.ad.AdCloseConfig
import io.adn.sdk.internal.domain.model.ad.AdConfig
import io.adn.sdk.internal.domain.model.ad.AdCreativeConfig
import io.adn.sdk.internal.domain.model.ad.AdCtaConfig
import io.adn.sdk.internal.domain.model.ad.AdEndCardConfig
import io.adn.sdk.internal.domain.model.ad.AdMuteConfig
import io.adn.sdk.internal.domain.model.ad.AdPrivacyConfig
import io.adn.sdk.internal.domain.model.ad.AdProgressConfig
import io.adn.sdk.internal.domain.model.ad.AdPromotedApp
import io.adn.sdk.internal.domain.model.ad.AdStoreConfig
import io.adn.sdk.internal.domain.model.ad.BidExtra
import io.adn.sdk.internal.domain.model.ad.BidResponse
import io.adn.sdk.internal.domain.model.ad.ClickStrategy
import io.adn.sdk.internal.domain.model.ad.LoadingStrategy
import io.adn.sdk.internal.domain.model.ad.RedirectionStrategy
import io.adn.sdk.internal.domain.model.ui.CloseButtonType
import io.adn.sdk.internal.domain.model.ui.LayoutPosition
import io.adn.sdk.publisher.AdnAdPlacement

/**
 * The placement is passed down into mapAdConfig because some of the defaults depend on it.
 */
internal fun mapToBidResponse(placement: AdnAdPlacement, dto: BidResponseDto) = BidResponse(
  placement = placement,
  adm = dto.adm,
  adConfig = dto.adc.mapAdConfig(placement),
  promotedApp = dto.promotedApp.mapPromotedApp(),
  orientation = dto.sor.mapOrientation(),
  extras = dto.mapBidExtra()
)

private fun BidResponseDto.mapBidExtra() = BidExtra(
  id = id,
  bidId = bi,
  price = price,
  creativeId = crid,
  campaignId = cid
)

/**
 * Builds one AdCreativeConfig per entry in s, and its position in the list becomes the index that
 * drives the index-dependent defaults. If the DTO or s is null, the creative list is empty. The
 * end card config is built in every case, falling back to false and END_CARD_CLICK_STRATEGY.
 */
private fun AdConfigDto?.mapAdConfig(
  placement: AdnAdPlacement
) = AdConfig(
  creativesConfig = this
    ?.s
    ?.mapIndexed { index: Int, config: CreativeConfigDto ->
      // Store config
      val storeConfig = config.skbdd.mapAdStoreConfig(config.skbs)

      // Close config
      val enabled = config.ac.mapBoolean() ?: true
      val type = config.cbt.mapCloseType() ?: LayoutConfigDefaults.CLOSE_TYPE
      // A missing or non-integer delay falls back to a placement-specific default, with the
      // creative index used as callsInSession. For example, the second creative with no cbde gets
      // closeDelay(placement, 1).
      val delay = config.cbde?.toIntOrNull() ?: LayoutConfigDefaults
        .closeDelay(placement = placement, callsInSession = index)
      // A non-numeric value such as "abc" gives 1f; no range check is applied to the parsed value.
      val opacity = config.cbcr?.toFloatOrNull() ?: 1f
      val position = config.cbp.mapPosition() ?: LayoutConfigDefaults.CLOSE_POSITION
      val size = config.cbs.mapSize() ?: 26
      val color = config.cbc.mapColor() ?: -1
      // The arguments are positional, so their order must match the parameter order of
      // AdCloseConfig's constructor.
      val closeConfig = AdCloseConfig(
        type,
        delay,
        opacity,
        position,
        size,
        color
      )

      // Mute config
      val mute = AdMuteConfig(
        enabled = true, // Mute config always enabled
        position = config.mbp.mapPosition() ?: LayoutConfigDefaults.MUTE_POSITION,
        size = config.mbs.mapSize() ?: 26,
        color = config.mbc.mapColor() ?: -1,
        isRaisedPosition = storeConfig.enabled
      )

      // Privacy config
      val privacyConfig = AdPrivacyConfig(
        enabled = true, // Privacy config always enabled
        position = config.prbp.mapPosition() ?: LayoutConfigDefaults.PRIVACY_POSITION,
        size = config.prbs.mapSize() ?: 26,
        color = config.prbc.mapColor() ?: -1
      )

      // CTA config
      val ctaConfig = AdCtaConfig(
        enabled = config.ctabe.mapBoolean() ?: false,
        clickStrategy = LayoutConfigDefaults.CTA_CLICK_STRATEGY,
        position = config.ctabp.mapPosition() ?: LayoutConfigDefaults.CTA_POSITION,
        size = config.ctabs.mapSize() ?: 22,
        textColor = config.ctatc.mapColor() ?: -1,
        color = config.ctabc.mapColor() ?: -12083338
      )

      // Progress config
      val progressConfig = AdProgressConfig(
        enabled = config.pbe.mapBoolean() ?: true, // Progressbar enabled by default
        position = config.pbp.mapProgressBarPosition() ?: LayoutConfigDefaults.PROGRESS_BAR_POSITION,
        color = config.pbc.mapColor() ?: -65536
      )

      // Others config
      val redirectionStrategy = config.prs.mapRedirectionStrategy() ?: LayoutConfigDefaults.REDIRECTION_STRATEGY
      // Only the first creative reads the als code. Every later index comes back as DownloadOnly
      // from mapLoadingStrategy, so the loadingStrategy(index) fallback is reached only for index
      // 0 with a missing or unknown code.
      val loadingStrategy = config.als.mapLoadingStrategy(index) ?: LayoutConfigDefaults.loadingStrategy(index)
      val lce = config.lce.mapBoolean() ?: false

      // index is stored alongside the config so the creative keeps its list position.
      AdCreativeConfig(
        index = index,
        autoCloseEnabled = enabled,
        closeConfig = closeConfig,
        muteConfig = mute,
        privacyConfig = privacyConfig,
        ctaConfig = ctaConfig,
        progressbarConfig = progressConfig,
        storeOverlayConfig = storeConfig,
        redirectionStrategy = redirectionStrategy,
        loadingStrategy = loadingStrategy,
        loadingCardEnabled = lce
      )
    }
    ?: emptyList(),
  endCardConfig = AdEndCardConfig(
    enabled = this?.ece.mapBoolean() ?: false,
    clickStrategy = this?.eccs.mapClickStrategy() ?: LayoutConfigDefaults.END_CARD_CLICK_STRATEGY
  )
)

/**
 * The receiver is the store display delay string and skippable is the enable code; the mute
 * config's isRaisedPosition copies the resulting enabled flag.
 */
private fun String?.mapAdStoreConfig(
  skippable: String?
): AdStoreConfig {
  // A missing or non-numeric delay becomes -1.0, which sets the third argument to false. For
  // example, "2.5" gives (2.5, …, true) and null gives (-1.0, …, false).
  val displayDelay = this?.toDoubleOrNull() ?: -1.0
  // A missing or unknown code means enabled.
  val enabled = skippable.mapBoolean() ?: true
  return AdStoreConfig(displayDelay, enabled, displayDelay >= 0)
}

private fun PromotedAppDto?.mapPromotedApp(): AdPromotedApp? {
  // Having either a name or an icon is enough to keep the promoted app.
  if (this == null || (name == null && icon == null)) return null
  // A blank or whitespace-only description is stored as null.
  return AdPromotedApp(
    icon = icon,
    name = name,
    description = description?.takeIf { it.isNotBlank() }
  )
}

/**
 * Unknown codes leave the orientation null, and no default is applied to it.
 */
private fun String?.mapOrientation() = when (this) {
  "0" -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
  "1" -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
  else -> null
}

/**
 * Three size codes are recognised; callers fall back to 26, or to 22 for the CTA.
 */
private fun String?.mapSize() = when (this) {
  "0" -> 24
  "1" -> 26
  "2" -> 29
  else -> null
}

private fun String?.mapRedirectionStrategy() = when (this) {
  "0" -> RedirectionStrategy.KeepAll
  "1" -> RedirectionStrategy.OnlyClick
  "2" -> RedirectionStrategy.DisableAll
  else -> null
}

/**
 * The string code is only consulted when index is 0.
 */
private fun String?.mapLoadingStrategy(index: Int) = when (index) {
  0 -> when (this) {
    "0" -> LoadingStrategy.DownloadAndPreload
    "1" -> LoadingStrategy.DownloadOnly
    else -> null
  }

  else -> LoadingStrategy.DownloadOnly
}

private fun String?.mapClickStrategy(): ClickStrategy? = when (this) {
  "0" -> ClickStrategy.CtaOnly
  "1" -> ClickStrategy.All
  else -> null
}

private fun String?.mapCloseType() = when (this) {
  "0" -> CloseButtonType.ProgressbarWithClose
  "1" -> CloseButtonType.CountdownWithClose
  "2" -> CloseButtonType.SimpleCross
  else -> null
}

private fun String?.mapPosition() = when (this) {
  "0" -> LayoutPosition.TopLeft
  "1" -> LayoutPosition.TopRight
  "2" -> LayoutPosition.BottomLeft
  "3" -> LayoutPosition.BottomRight
  else -> null
}

/**
 * The progress bar accepts only two of the four positions.
 */
private fun String?.mapProgressBarPosition() = when (this) {
  "0" -> LayoutPosition.TopLeft
  "1" -> LayoutPosition.BottomLeft
  else -> null
}

/**
 * Any other text, including "true" or an empty string, yields null so the caller's default
 * applies.
 */
private fun String?.mapBoolean() = when (this) {
  "0" -> false
  "1" -> true
  else -> null
}

/**
 * Color.parseColor throws on malformed input, and runCatching turns that into null, just as a null
 * receiver does; for example, "#12" yields null.
 */
private fun String?.mapColor() = runCatching { this?.let { Color.parseColor(it) } }.getOrNull()
