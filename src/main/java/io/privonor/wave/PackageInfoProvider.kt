/*
 * Reads a package's first-install and last-update times from PackageManager. It defaults to the
 * host app's own package and returns null when the package cannot be found.
 */
package io.privonor.wave

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

class PackageInfoProvider(
    private val context: Context
) {

    fun findPackageInfo(
        packageName: String = context.packageName
    ): PackageTimes? {
        val manager = context.packageManager
        return try {
            // Flags 0 asks for no optional details; only the time fields are used.
            toPackageTimes(manager.getPackageInfo(packageName, 0))
        } catch (exception: PackageManager.NameNotFoundException) {
            // An unknown package gives null instead of an exception.
            null
        }
    }

    private fun toPackageTimes(info: PackageInfo): PackageTimes {
        return PackageTimes(info.firstInstallTime, info.lastUpdateTime)
    }

}

/** The install and last update times of a package, in milliseconds. */
data class PackageTimes(val firstInstallTime: Long, val lastUpdateTime: Long)
