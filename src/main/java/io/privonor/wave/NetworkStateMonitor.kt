/*
 * Classifies the active connection as Wi-Fi, mobile with a generation, or unknown. It also tracks
 * whether the radio's display info reports an NR override, so an LTE link can be reported as 5G.
 * Construction registers a display-info listener, a TelephonyCallback on API 31 and above and a
 * PhoneStateListener on API 30. It also schedules a one-minute re-registration that reschedules
 * itself through unregisterListeners. networkType is worked out fresh on each read from
 * ConnectivityManager and TelephonyManager, and a null result falls back to Unknown.
 */
package io.privonor.wave

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import io.privonor.wave.threading.cpuExecutor
import java.util.concurrent.TimeUnit

class NetworkStateMonitor(
    private val context: Context
) {
    /**
     * Written by listener callbacks on the CPU executor and read by resolveCellularGeneration on
     * whatever thread reads networkType; Volatile makes the latest write visible to that reader.
     */
    @Volatile
    private var nrOverrideActive: Boolean = false

    private val telephonyManagerLazy by lazy {
        // as? yields null if the service is missing, and every use goes through ?., so telephony
        // lookups are then skipped.
        context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    }

    private val telephonyCallbackLazy by lazy {
        // A single object serves as both the callback and its DisplayInfoListener; used only on
        // API 31 and above.
        object : TelephonyCallback(), TelephonyCallback.DisplayInfoListener {
            override fun onDisplayInfoChanged(telephonyDisplayInfo: TelephonyDisplayInfo) {
                updateOverrideState(telephonyDisplayInfo)
            }
        }
    }

    private val phoneListenerLazy by lazy {
        // Built with the CPU executor so its callbacks run there; used only on API 30, where
        // listen with LISTEN_DISPLAY_INFO_CHANGED delivers onDisplayInfoChanged.
        @Suppress("DEPRECATION")
        object : PhoneStateListener(cpuExecutor()) {
            @RequiresApi(Build.VERSION_CODES.R)
            override fun onDisplayInfoChanged(telephonyDisplayInfo: TelephonyDisplayInfo) {
                updateOverrideState(telephonyDisplayInfo)
            }
        }
    }

    private val telephonyManager
        get() = telephonyManagerLazy

    private val telephonyCallback
        get() = telephonyCallbackLazy

    private val phoneStateListener
        get() = phoneListenerLazy

    init {
        // Registration starts as soon as the object is built, which also starts the recurring
        // one-minute cycle.
        registerListeners()
    }

    /**
     * Removes the listener for the current API level, then calls registerListeners, which adds it
     * again and schedules the next run; the cycle therefore repeats for the object's lifetime.
     */
    private fun unregisterListeners() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            telephonyManager?.unregisterTelephonyCallback(telephonyCallback)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            @Suppress("DEPRECATION")
            telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        }
        registerListeners()
    }

    private fun registerListeners() {
        // If registration throws, the scheduling call later in this same block is not reached, so
        // the one-minute cycle stops.
        tryIgnoring(listOf(SecurityException::class.java)) {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
                    telephonyManager?.registerTelephonyCallback(
                        cpuExecutor(),
                        telephonyCallback,
                    )

                // Below API 30 neither branch matches, so no listener is registered and
                // nrOverrideActive stays false, though the re-registration is still scheduled.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
                    @Suppress("DEPRECATION")
                    telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED)


            }

            // re-register once a minute
            cpuExecutor(1, TimeUnit.MINUTES) {
                unregisterListeners()
            }
        }
    }

    /**
     * Not cached; each read queries the system again.
     */
    val networkType: NetworkType
        @SuppressLint("MissingPermission", "HardwareIds")
        get() {
            val networkType = tryIgnoring(listOf(SecurityException::class.java)) {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // API 29 and above use NetworkCapabilities; older levels fall back to the
                // deprecated NetworkInfo type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    resolveNetwork(context, connectivityManager)
                } else {
                    resolveLegacyNetwork(context, connectivityManager)
                }
            }
            return networkType ?: NetworkType.Unknown
        }

    private fun resolveLegacyNetwork(
        context: Context, connectivityManager: ConnectivityManager,
    ): NetworkType {
        // No active network gives Unknown, as does any type other than mobile or Wi-Fi.
        val networkInfo = connectivityManager.activeNetworkInfo ?: return NetworkType.Unknown
        @Suppress("DEPRECATION")
        return when (networkInfo.type) {
            ConnectivityManager.TYPE_MOBILE -> NetworkType.Mobile(resolveCellularGeneration(context))
            ConnectivityManager.TYPE_WIFI -> NetworkType.Wifi
            else -> NetworkType.Unknown
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun resolveNetwork(
        context: Context, connectivityManager: ConnectivityManager,
    ): NetworkType {
        val network = connectivityManager.activeNetwork ?: return NetworkType.Unknown
        val capabilities =
            connectivityManager.getNetworkCapabilities(network) ?: return NetworkType.Unknown
        // Cellular is tested first, so a network reporting both cellular and Wi-Fi transports is
        // classed as Mobile.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
                NetworkType.Mobile(resolveCellularGeneration(context))
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.Wifi
            else -> NetworkType.Unknown
        }
    }

    private fun resolveCellularGeneration(context: Context): NetworkType.Mobile.Generation {
        val generation = tryIgnoring(listOf(SecurityException::class.java)) {
            @Suppress("DEPRECATION")
            val dataType = telephonyManager?.run {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    dataNetworkType
                } else {
                    networkType
                }
            }

            when (dataType) {
                TelephonyManager.NETWORK_TYPE_1xRTT,
                TelephonyManager.NETWORK_TYPE_CDMA,
                TelephonyManager.NETWORK_TYPE_EDGE,
                TelephonyManager.NETWORK_TYPE_GPRS,
                TelephonyManager.NETWORK_TYPE_IDEN,
                TelephonyManager.NETWORK_TYPE_GSM,
                -> NetworkType.Mobile.Generation.TWO
                TelephonyManager.NETWORK_TYPE_EVDO_0,
                TelephonyManager.NETWORK_TYPE_EVDO_A,
                TelephonyManager.NETWORK_TYPE_EVDO_B,
                TelephonyManager.NETWORK_TYPE_EHRPD,
                TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_HSDPA,
                TelephonyManager.NETWORK_TYPE_HSPAP,
                TelephonyManager.NETWORK_TYPE_HSUPA,
                TelephonyManager.NETWORK_TYPE_UMTS,
                TelephonyManager.NETWORK_TYPE_TD_SCDMA,
                -> NetworkType.Mobile.Generation.THREE
                TelephonyManager.NETWORK_TYPE_IWLAN,
                19, // LTE_CA, not exposed by the SDK
                -> NetworkType.Mobile.Generation.FOUR
                // Example: an LTE link whose last display info carried an NR_NSA override reports
                // FIVE; with no override, or below API 30 where no listener runs, it reports FOUR.
                TelephonyManager.NETWORK_TYPE_LTE ->
                    if (nrOverrideActive) {
                        NetworkType.Mobile.Generation.FIVE
                    } else {
                        NetworkType.Mobile.Generation.FOUR
                    }
                TelephonyManager.NETWORK_TYPE_NR -> NetworkType.Mobile.Generation.FIVE
                else -> NetworkType.Mobile.Generation.UNKNOWN
            }
        }
        // A null result from tryIgnoring maps to UNKNOWN, matching the else branch above.
        return generation ?: NetworkType.Mobile.Generation.UNKNOWN
    }

    private fun updateOverrideState(telephonyDisplayInfo: TelephonyDisplayInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The >= test counts NR_NSA and every override constant ordered after it as active;
            // NONE, LTE_CA and LTE_ADVANCED_PRO clear the flag.
            nrOverrideActive = telephonyDisplayInfo.overrideNetworkType >= TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA
        }
    }
}
