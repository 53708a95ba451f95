/*
 * Caches the advertising ID and a Play Services availability flag at three levels: an in-memory
 * field, preferences and a live system query. start launches both queries once on the I/O
 * executor. Each non-null result is written to preferences and to its field on the CPU executor.
 * The getters check the field, then preferences, and query the system only when the caller asks
 * for it.
 */
package io.privonor.wave

import android.content.Context
import androidx.annotation.WorkerThread
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import io.privonor.wave.threading.cpuExecutor
import io.privonor.wave.threading.ioExecutor

internal class GooglePlayServicesDataProvider(
    private val context: Context,
    private val sharedPrefRepository: PreferenceStore,
) {

    private var cachedAdvertisingId: String? = null
    private var playServicesAvailable: Boolean? = null
    /**
     * Set on the first start call so later calls return early instead of queuing duplicate
     * lookups.
     */
    private var started: Boolean = false

    fun start() {
        if (started) return
        started = true

        ioExecutor { fetchAdvertisingId() }
        ioExecutor { checkPlayServicesAvailable() }
    }

    @WorkerThread
    private fun fetchAdvertisingId(): String? {
        // A null result skips the also block, so neither preferences nor the field are written.
        return tryOptional {
            AdvertisingIdClient.getAdvertisingIdInfo(context).id
        }?.also { id ->
            cpuExecutor {
                sharedPrefRepository.putString(GOOGLE_ADVERTISER_ID_KEY, id)
                cachedAdvertisingId = id
            }
        }
    }

    fun getAdvertisingId(fetchIfMissing: Boolean = false): String? {
        cachedAdvertisingId?.let { return it }
        val fromDisk = sharedPrefRepository.getString(GOOGLE_ADVERTISER_ID_KEY)
        if (fromDisk != null) {
            cachedAdvertisingId = fromDisk
            return fromDisk
        }
        // With fetchIfMissing true this runs the blocking lookup on the caller's thread, which is
        // why fetchAdvertisingId is marked WorkerThread.
        return if (fetchIfMissing) fetchAdvertisingId() else null
    }

    @WorkerThread
    private fun checkPlayServicesAvailable(): Boolean? {
        return tryOptional {
            val available = GoogleApiAvailabilityLight.getInstance()
                .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
            cpuExecutor {
                sharedPrefRepository.putBoolean(GOOGLE_PLAY_SERVICES_AVAILABLE_KEY, available)
                playServicesAvailable = available
            }
            available
        }
    }

    fun getPlayServicesAvailable(checkIfMissing: Boolean): Boolean? {
        playServicesAvailable?.let { return it }
        // contains is checked first because getBoolean needs a default; without it a missing key
        // would read as false instead of unknown.
        return if (sharedPrefRepository.contains(GOOGLE_PLAY_SERVICES_AVAILABLE_KEY)) {
            val v = sharedPrefRepository.getBoolean(GOOGLE_PLAY_SERVICES_AVAILABLE_KEY, false)
            playServicesAvailable = v
            v
        } else {
            // Returns null when nothing is cached and the caller did not ask for a check.
            if (checkIfMissing) checkPlayServicesAvailable() else null
        }
    }

    companion object {
        private const val GOOGLE_ADVERTISER_ID_KEY = "io.privonor.wave.GOOGLE_ADVERTISER_ID"
        private const val GOOGLE_PLAY_SERVICES_AVAILABLE_KEY = "io.privonor.wave.GOOGLE_PLAY_SERVICES_AVAILABLE"
    }
}
