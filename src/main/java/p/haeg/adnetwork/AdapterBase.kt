/*
 * Base for per-network adapters that decides whether the installed network SDK version falls
 * inside the supported range. The version is fetched lazily, and that first access also computes
 * the ranges and the status, so status stays VERSION_MISMATCH until version is read.
 */
package p.haeg.adnetwork

import com.appharbr.sdk.configuration.model.AdapterStatus
import com.appharbr.sdk.engine.AdSdk
import com.google.gson.GsonBuilder
import com.google.gson.internal.LinkedTreeMap

abstract class AdapterBase {
    private val lazyVersion = lazy {
        // An exception in either the fetch or computeStatus discards the fetched value and yields
        // "0.0.0".
        runCatchingLogged {
            val version = fetchSdkVersion()
            computeStatus(version)
            version
        }.getOrNull() ?: "0.0.0"
    }

    val version: String by lazyVersion

    var sdkVersionRange: String = ""
        private set
    var adVersionRange: String = ""
        private set
    var status = AdapterStatus.VERSION_MISMATCH
        private set

    abstract fun getAdSdk(): AdSdk
    abstract fun fetchSdkVersion(): String
    abstract fun isSdkAvailable(): Boolean

    private fun computeStatus(currentAdapterVersion: String) {
        val versions = DefaultHolder.getSupportedVersions(getAdSdk()) ?: return

        // The supported list is parsed as maps and ordered by ad_ver with compareVersions; a
        // missing ad_ver compares as "0".
        val sortedVersions = GsonBuilder().create().fromJson(versions.toString(), ArrayList::class.java).sortedWith { a, b ->
            compareVersions(
                (a as LinkedTreeMap<String, String>)["ad_ver"] ?: "0",
                (b as LinkedTreeMap<String, String>)["ad_ver"] ?: "0",
            )
        }

        sdkVersionRange =
            (sortedVersions.first() as LinkedTreeMap<String, String>)["sdk_ver"].toString() + " - " + (sortedVersions.last() as LinkedTreeMap<String, String>)["sdk_ver"]

        // keep only the entries whose sdk_ver is not newer than 2.23.0
        val filteredAdVersions = sortedVersions.filter {
            compareVersions(
                "2.23.0",
                (it as LinkedTreeMap<String, String>)["sdk_ver"] ?: "0",
            ) >= 0
        }

        // When no entry is left, adVersionRange and status keep their previous values.
        if (filteredAdVersions.isEmpty()) return

        val minAdVersion = (filteredAdVersions.first() as LinkedTreeMap<String, String>)["ad_ver"]
        val maxAdVersion = (filteredAdVersions.last() as LinkedTreeMap<String, String>)["ad_ver"]

        adVersionRange = "$minAdVersion - $maxAdVersion"

        val greaterThanOrEqualToMin = compareVersions(currentAdapterVersion, minAdVersion ?: "0") >= 0
        val lessThanOrEqualToMax = compareVersions(currentAdapterVersion, maxAdVersion ?: "0") <= 0
        // Both bounds are inclusive: with a min of 1.0 and a max of 1.2, version 1.2 gives
        // COMPLETE and 1.3 gives VERSION_MISMATCH.
        status = if (greaterThanOrEqualToMin && lessThanOrEqualToMax) {
            AdapterStatus.COMPLETE
        } else {
            AdapterStatus.VERSION_MISMATCH
        }
    }

    open fun isSupported(): Boolean = DefaultHolder.isEnabled(getAdSdk()) && isSdkAvailable()
}
