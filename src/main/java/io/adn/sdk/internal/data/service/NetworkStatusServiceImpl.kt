/*
 * Maps the device's active network to a ConnectionInfo. ConnectivityManager's capabilities for the
 * active network choose Wi-Fi, Ethernet or cellular, and for cellular the TelephonyManager data
 * network type chooses the generation. Nothing is cached: currentConnectionType calls
 * currentConnectionInfo, so both read the network as it is at call time.
 */
package io.adn.sdk.internal.data.service

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import io.adn.sdk.internal.domain.model.metrics.ConnectionInfo
import io.adn.sdk.internal.domain.model.metrics.ConnectionType

/**
 * See [NetworkStatusService]; reads the active network from [ConnectivityManager].
 */
internal class NetworkStatusServiceImpl(private val context: Context) : NetworkStatusService {
    /**
     * The `return null` lines leave the whole function from inside the inline runCatching lambda.
     * Any exception thrown while reading also yields null.
     */
    override fun currentConnectionInfo(): ConnectionInfo? = runCatching {
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return null
        // With no active network, or capabilities that can't be read, there is no type to report,
        // so the result is null.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return null
        // The first matching branch wins, so a network that reports both Wi-Fi and cellular
        // transports counts as WIFI.
        val type = when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ConnectionType.Ethernet
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> mobileType()
            else -> ConnectionType.Unknown
        }
        // The metered flag comes from the manager's active network, not from the capabilities read
        // above.
        ConnectionInfo(manager.isActiveNetworkMetered, type)
    }.getOrNull()

    /**
     * With no network this gives ConnectionType.Unknown's value, so the result is never null.
     */
    override fun currentConnectionType(): String = (currentConnectionInfo()?.type ?: ConnectionType.Unknown).value

    // The generation needs the phone state permission; without it the type stays unknown
    private fun mobileType(): ConnectionType = runCatching {
        when (context.getSystemService(TelephonyManager::class.java)?.dataNetworkType) {
            // Any constant not listed here, for example the UMTS or HSPA types, falls to the else
            // branch and counts as Mobile3g.
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> ConnectionType.Mobile2g
            TelephonyManager.NETWORK_TYPE_LTE -> ConnectionType.Mobile4g
            TelephonyManager.NETWORK_TYPE_NR -> ConnectionType.Mobile5g
            TelephonyManager.NETWORK_TYPE_UNKNOWN -> ConnectionType.MobileUnknown
            else -> ConnectionType.Mobile3g
        }
    }.getOrDefault(ConnectionType.MobileUnknown)
}
