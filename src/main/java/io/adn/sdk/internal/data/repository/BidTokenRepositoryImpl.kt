/*
 * Builds an encoded bid token for an ad placement from device, app and privacy data read through
 * the local data source. buildBidToken advances a shared counter and a per-placement counter.
 * createTokenJSONObject then picks a base object by the privacy check and adds common fields, and
 * the result is encoded with toBase64. Both base objects start from the publisher's extra
 * parameters, so later fixed keys overwrite any extra parameter with the same name.
 */
package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.common.utils.now
import io.adn.sdk.internal.common.utils.toBase64
import io.adn.sdk.internal.common.utils.toInt
import io.adn.sdk.internal.common.utils.utcNow
import io.adn.sdk.internal.data.api.local.LocalDataSource
import io.adn.sdk.internal.data.service.NetworkStatusService
import io.adn.sdk.internal.domain.repository.BidTokenRepository
import io.adn.sdk.publisher.AdnAdPlacement
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONArray
import org.json.JSONObject

internal class BidTokenRepositoryImpl(
    private val local: LocalDataSource,
    private val networkStatus: NetworkStatusService
): BidTokenRepository {

    /**
     * Example: an interstitial call then a rewarded call yield global indices 1 and 2, with
     * token_index 1 for each because their placement counters are separate.
     */
    override suspend fun buildBidToken(placement: AdnAdPlacement): String {
        val globalIndex = tokenIndex.incrementAndGet()
        val index = getTokenIndex(placement)
        val json = createTokenJSONObject(
            globalIndex,
            index
        )
        return json.toBase64()
    }
    /**
     * Counters start at zero for each instance, so the first token carries index 1.
     */
    private val tokenIndex = AtomicInteger(0)
    private val interstitialTokenIndex = AtomicInteger(0)
    private val rewardedTokenIndex = AtomicInteger(0)
    private val nativeTokenIndex = AtomicInteger(0)

    private fun getTokenIndex(adPlacement: AdnAdPlacement) : Int = when(adPlacement) {
        AdnAdPlacement.INTERSTITIAL -> interstitialTokenIndex.incrementAndGet()
        AdnAdPlacement.REWARDED -> rewardedTokenIndex.incrementAndGet()
        AdnAdPlacement.NATIVE -> nativeTokenIndex.incrementAndGet()
    }

    /**
     * with(local) lets externalData, appInfo and systemInfo resolve on the local data source, and
     * one privacy read drives both the branch and the consent flags.
     */
    private suspend fun createTokenJSONObject(globalIndex: Int, index: Int) = with(local) {
        val privacyInfo = externalData.privacyInfo
        // Device signals are only collected when the privacy settings allow data use
        val json = if (!privacyInfo.canUseData()) {
            tokenWithoutPersonalizedData()
        } else {
            tokenWithPersonalizedData()
        }
        json.put("global_token_index", globalIndex)
            .put("token_index", index)
            .put("utc_date", utcNow())
            .put("local_date", now())
            .put("sdk_version", "4.13.3")
            .put("app_version", appInfo.appVersion)
            .put("test_mode", externalData.isTestMode.toInt())
            .put("orientation", systemInfo.orientation())
            .put("device_model", systemInfo.model)
            .put("device_manufacturer", systemInfo.manufacturer)
            .put("do_not_sell", privacyInfo.doNotSell.toInt())
            .put("ads_consent_given", privacyInfo.hasUserConsent.toInt())
        return@with json
    }

    private fun tokenWithoutPersonalizedData(): JSONObject {
        return extraParameters()
    }

    /**
     * Suspends for the advertising-ID lookup, then layers device signals over the extra-parameter
     * object.
     */
    private suspend fun tokenWithPersonalizedData(): JSONObject = with(local) {
        val advertisingInfo = advertisingIds.getAdvertisingInfo()
        val json = extraParameters()

        json.put("airplane_mode_enable", systemInfo.isAirplaneModeEnabled())
            .put("connectivity", networkStatus.currentConnectionType())
            .put("battery", systemInfo.batteryLevel())
            .put("battery_saver_enable", systemInfo.isBatterySaverEnabled())
            .put("batt_charge", systemInfo.isBatteryCharging())
            .put("bluetooth", systemInfo.isBluetoothEnabled())
            .put("dark_mode_enable", systemInfo.isNightModeEnabled())
            .put("available_disk_space", systemInfo.availableDiskSpaceInMB())
            .put("total_disk_space", systemInfo.totalDiskSpaceInMB())
            .put("do_not_dist", systemInfo.doNotDisturbStatus())
            .put("headset", systemInfo.hasHeadset())
            .put("sound_enable", systemInfo.isSoundEnabled())
            .put("ppi", systemInfo.ppi)
            .put("is_walking", systemInfo.isWalking())
            .put("keyboard_lang", JSONArray(systemInfo.keyboardLanguages().map { it }))

        // Advertising info may be null, and each ID is added only when present, so missing values
        // omit the key rather than write null.
        advertisingInfo?.apply {
            advertisingId?.let { json.put("gaid", it) }
            appSetId?.let { json.put("appset_id", it) }
            limitAdTrackingEnabled?.let { json.put("limit_ad_tracking", it.toInt()) }
        }

        return@with json
    }

    /**
     * Any exception while parsing the JSON string or reading the map is swallowed and yields an
     * empty object, dropping both sources.
     */
    private fun extraParameters(): JSONObject {
        return runCatching {
            with(local.externalData) {
                val json = extraParametersJson?.let { JSONObject(it) } ?: JSONObject()
                // Map entries are put after the string is parsed, so a map key overrides the same
                // key from the JSON string.
                extraParametersMap()?.entries?.forEach {
                    json.put(it.key, it.value)
                }
                return@with json
            }
        }.getOrElse { JSONObject() }
    }

}
