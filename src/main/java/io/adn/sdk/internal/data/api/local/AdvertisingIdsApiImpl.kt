/*
 * Fetches the advertising ID and app set ID from Google Play services and keeps them together as
 * one cached AdvertisingInfo. Construction launches a fetch on an IO scope so the cache can be
 * filled before the first caller asks. Later calls return the cached value, or fetch again while
 * nothing is cached. Each lookup logs and swallows its own failure, so one missing ID does not
 * stop the other from being used.
 */
package io.adn.sdk.internal.data.api.local

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.appset.AppSet
import com.google.android.gms.appset.AppSetIdInfo
import io.adn.sdk.internal.common.logger.Logger
import io.adn.sdk.internal.common.utils.await
import io.adn.sdk.internal.domain.model.privacy.AdvertisingInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AdvertisingIdsApiImpl(val context: Context) : AdvertisingIdsApi {

    // Warm up the cache as soon as the instance is created
    private val scope = CoroutineScope(Dispatchers.IO)
    private var advertisingInfo: AdvertisingInfo? = null
    init {
        scope.launch { getAdvertisingInfo() }
    }

    override suspend fun getAdvertisingInfo(): AdvertisingInfo? {
        // Look for cached data
        advertisingInfo?.let { return it }

        // Get information from google service
        val advertisingIdInfo = advertisingIdInfo()
        val appSetIdInfo = appSetIdInfo()

        // Cache only if something was received
        if (advertisingIdInfo != null || appSetIdInfo != null) {
            advertisingInfo = AdvertisingInfo(
                advertisingIdInfo?.id,
                appSetIdInfo?.id,
                advertisingIdInfo?.isLimitAdTrackingEnabled
            )
        }

        return advertisingInfo
    }

    private fun advertisingIdInfo(): AdvertisingIdClient.Info? {
        return try {
            // This Play services call blocks the calling thread until it answers.
            AdvertisingIdClient.getAdvertisingIdInfo(context)
        } catch (e: Throwable) {
            Logger.e(CLASS_NAME, e)
            null
        }
    }

    private suspend fun appSetIdInfo(): AppSetIdInfo? {
        return try {
            AppSet.getClient(context).appSetIdInfo.await()
        } catch (e: Throwable) {
            Logger.e(CLASS_NAME, e)
            null
        }
    }
}
