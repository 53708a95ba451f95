/*
 * Describes the current connection and device for the Unity side as display strings: the network
 * type, the carrier name and the device model. getNetworkType checks the active network's
 * transports and, for cellular, asks the telephony service for a generation label built by
 * getNetworkTypeName and getNetworkTypeString. Failed system calls are caught and turned into the
 * shared Unknown value, except for the model, which falls back to null.
 */
package com.evtavio.androidaudiomobplugin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

public class NetworkUtils {
    private boolean isConnectionWiFi = false;

    public String getNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // With no active network, or no capabilities for it, there is nothing to classify.
            if (capabilities == null) {
                return Constants.UNKNOWN_VALUE;
            }

            // Wi-Fi is checked first, so a network with both Wi-Fi and cellular transport reports
            // Wi-Fi.
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return "Wi-Fi";
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return getNetworkTypeName(telephonyManager);
            } else {
                return Constants.UNKNOWN_VALUE;
            }
        } catch (Exception e) {
            // Any exception, such as a permission refusal from a telephony query, ends up
            // reporting Unknown.
            Log.d("Evtavio", "Failed to retrieve the network information: " + e.getMessage());
            return Constants.UNKNOWN_VALUE;
        }
    }

    public String getCarrierName(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            if (telephonyManager == null) {
                return Constants.UNKNOWN_VALUE;
            }

            String carrierName = telephonyManager.getNetworkOperatorName();
            // An empty operator name is reported as Unknown rather than as an empty string.
            if (!carrierName.isEmpty()) {
                return carrierName;
            }

            return Constants.UNKNOWN_VALUE;
        } catch (Exception e) {
            Log.d("Evtavio", "Failed to retrieve the carrier name: " + e.getMessage());
            return Constants.UNKNOWN_VALUE;
        }
    }

    public String getDeviceModel() {
        try {
            return Build.MODEL;
        } catch (Exception e) {
            Log.d("Evtavio", "Failed to retrieve the device model: " + e.getMessage());
            // Unlike the other getters, this fallback is null rather than Unknown.
            return null;
        }
    }

    private String getNetworkTypeName(TelephonyManager telephonyManager) {
        // On API 26 and later, a network specifier containing NR is reported as 5G before the
        // numeric type is consulted; otherwise the data network type is mapped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String networkSpecifier = telephonyManager.getNetworkSpecifier();
            if (networkSpecifier != null && networkSpecifier.contains("NR")) {
                return "5G (NR)";
            }
            return this.getNetworkTypeString(telephonyManager.getDataNetworkType());
        } else {
            // Older releases only offer getNetworkType.
            return this.getNetworkTypeString(telephonyManager.getNetworkType());
        }
    }

    /**
     * Groups radio technologies into generations; any code not listed, including unknown or newer
     * types, maps to Unknown.
     */
    private String getNetworkTypeString(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "3G";
            // LTE alone maps to 4G, while HSPAP, for instance, falls in the 3G group above.
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G (NR)";
            default:
                return Constants.UNKNOWN_VALUE;
        }
    }
}
