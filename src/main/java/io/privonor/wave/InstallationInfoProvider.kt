/*
 * Reads this app's own install source and version details from PackageManager. The install source
 * depends on the API level: Android 11 and later report the installing, initiating and originating
 * packages, while older releases report only the installer. getVersionName catches its own
 * exceptions and logs them, and getVersionCode falls back to 0 when tryOptional yields null.
 */
package io.privonor.wave

import android.content.Context
import android.content.pm.InstallSourceInfo
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.content.pm.PackageInfoCompat
import io.privonor.wave.api.shared.app.v1.InstallationSource

class InstallationInfoProvider(
    private val context: Context,
) {
    fun getInstallationSource(): InstallationSource? {
        return tryOptional {
            var source: InstallationSource? = null

            // getInstallSourceInfo exists only from API 30. Older devices get only the deprecated
            // installer name, and the other fields are not passed.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                val info = context.packageManager.getInstallSourceInfo(context.packageName)

                source = InstallationSource(
                    installing_source = info.installingPackageName,
                    initiating_source = info.initiatingPackageName,
                    originating_source = info.originatingPackageName,
                    package_source = getPackageSource(info),
                )
            } else {
                @Suppress("DEPRECATION")
                source = InstallationSource(
                    installing_source = context.packageManager.getInstallerPackageName(context.packageName),
                )
            }

            source
        }
    }

    fun getVersionName(): String {
        // Failures are only logged here, not reported
        val versionName = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            Logger3.e("tryOptional WARNING", e)
            null
        }
        // A failed lookup and a null versionName both end in an empty string.
        return versionName ?: ""
    }

    fun getVersionCode(): Long {
        return tryOptional {
            // getLongVersionCode joins versionCodeMajor with versionCode, so the value can exceed
            // the int range.
            PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
        } ?: 0
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun getPackageSource(info: InstallSourceInfo): Int? {
        // getPackageSource needs API 33, so on API 30–32 package_source is null while the other
        // fields are filled.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) info.getPackageSource() else null
    }
}
