package com.belrorix.adkit.addisposable

import com.belrorix.adkit.external.AdKitAd
import com.belrorix.adkit.internal.Pw

/** The user's ad session: clear() drops the loaded ad. */
class AdKitUserSessionDisposable(private val latestAds: Pw<AdKitAd>) {
    fun clear() = latestAds.clear()
}
