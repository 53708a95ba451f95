/*
 * Maps an ad network name to an AdSdk, first through AdSdk.valueFrom and, when that gives NONE,
 * through a small alias table; it also supplies a fixed list of activity class names.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk

object AdSdkResolver {

    fun fromNetworkName(adNetworkName: String): AdSdk {
        val valueFrom = AdSdk.valueFrom(adNetworkName)
        return if (valueFrom == AdSdk.NONE)
            AdSdkResolver.mapSpecialNetwork(adNetworkName)
        else valueFrom
    }

    fun mapSpecialNetwork(adNetworkName: String): AdSdk = when (adNetworkName) {
        "crosspromotion" -> AdSdk.IRONSOURCE
        "unityads" -> AdSdk.UNITY
        else -> AdSdk.NONE
    }

    fun getActivityClasses(): List<String> {
        return mutableListOf<String>().apply {
            add("com.ironsource.sdk.controller.ControllerActivity")
            add("com.ironsource.sdk.controller.OpenUrlActivity")
        }
    }
}
