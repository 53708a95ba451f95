/*
 * Assembles the bid request body from the local data source, an auction token and the ad
 * placement. Each call gets a fresh random request id and exactly one impression shaped by the
 * placement. The token is wrapped as the only user data entry.
 */
package io.adn.sdk.internal.data.mapper

import io.adn.sdk.internal.common.utils.randomUUID
import io.adn.sdk.internal.common.utils.toInt
import io.adn.sdk.internal.data.api.local.LocalDataSource
import io.adn.sdk.internal.data.dto.AdRequestBody
import io.adn.sdk.internal.data.dto.AppInfoDto
import io.adn.sdk.internal.data.dto.DeviceInfoDto
import io.adn.sdk.internal.data.dto.ImpressionDto
import io.adn.sdk.internal.data.dto.NativeDto
import io.adn.sdk.internal.data.dto.RegsDto
import io.adn.sdk.internal.data.dto.RegsExtDto
import io.adn.sdk.internal.data.dto.UserDataDto
import io.adn.sdk.internal.data.dto.UserDto
import io.adn.sdk.internal.data.dto.VideoDto
import io.adn.sdk.publisher.AdnAdPlacement

private const val OS_NAME = "android"

/**
 * The gdpr value is the negated canUseData result passed through toInt, so it tracks whether the
 * privacy info forbids data use. A null manufacturer is sent as an empty string.
 */
internal fun buildAdRequestBody(
    localDataSource: LocalDataSource,
    token: String,
    adPlacement: AdnAdPlacement,
) = AdRequestBody(
    id = randomUUID(),
    app = AppInfoDto(
        bundle = localDataSource.appInfo.appBundleId,
        ver = localDataSource.appInfo.appVersion,
    ),
    device = DeviceInfoDto(
        os = OS_NAME,
        osv = localDataSource.systemInfo.osVersion,
        make = localDataSource.systemInfo.manufacturer.orEmpty(),
        model = localDataSource.systemInfo.model,
        language = localDataSource.systemInfo.locale()
    ),
    regs = RegsDto(
        ext = RegsExtDto(
            lat = (!localDataSource.externalData.privacyInfo.canUseData()).toInt()
        )
    ),
    imp = listOf(buildImpressionDto(adPlacement)),
    user = UserDto(data = listOf(UserDataDto(token))),
)

/**
 * The impression id is always "1" because only one impression is sent. Rewarded and interstitial
 * placements request an mp4 video object. Native placements request a native object with an empty
 * asset list. Any other placement gets neither. Only rewarded sets instl to 1, so interstitial
 * sends 0.
 */
private fun buildImpressionDto(adPlacement: AdnAdPlacement) = ImpressionDto(
    id = "1",
    video = if (adPlacement == AdnAdPlacement.REWARDED || adPlacement == AdnAdPlacement.INTERSTITIAL) {
        VideoDto(listOf("video/mp4"))
    } else null,
    native = if (adPlacement == AdnAdPlacement.NATIVE) {
        NativeDto("{\"native\":{\"assets\":[]}}")
    } else null,
    rwdd = if (adPlacement == AdnAdPlacement.REWARDED) 1 else 0,
)
