/*
 * Reports whether the device has an active network through ConnectivityManager. On API 23 and
 * above, the active network's capabilities must include a cellular, Wi-Fi, Ethernet or Bluetooth
 * transport. Older versions use the legacy NetworkInfo.isConnected flag.
 */
package io.privonor.wave

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

object NetworkConnectivity {
    @OptIn(InternalExceptionsCapture::class)
    fun isNetworkConnected(context: Context, default: Boolean = false): Boolean {
        // When safeTryOptional yields null, the default parameter is returned, which is false
        // unless given.
        return safeTryOptional("WARNING") {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            val rtn: Boolean = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
                // If there is no active network, capabilities is null and every check compares
                // false.
                capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true ||
                        capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                        capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true ||
                        capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) == true
            } else {
                val activeNetwork = manager.activeNetworkInfo
                activeNetwork?.isConnected ?: false
            }

            rtn
        } ?: default
    }
}
