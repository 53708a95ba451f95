/*
 * Reads both values once at construction; the version becomes empty when it is missing or the
 * lookup throws.
 */
package io.adn.sdk.internal.data.api.local

import android.content.Context

internal class AppInfoApiImpl(val context: Context) : AppInfoApi {
    override val appVersion: String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Throwable) {
        ""
    }

    override val appBundleId: String = context.packageName
}
