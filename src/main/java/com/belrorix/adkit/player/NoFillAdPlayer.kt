package com.belrorix.adkit.player

import android.widget.FrameLayout

import com.belrorix.adkit.external.AdKitAd
import com.belrorix.adkit.external.InternalAdKitEvent
import com.belrorix.adkit.internal.Ww
import com.belrorix.adkit.internal.pg
import com.belrorix.adkit.repository.AdKitRepository

/** For an ad request that had no ad: there is nothing to show; the activity fires the no-fill track and finishes. */
class NoFillAdPlayer(
    internalEventSubject: Ww<InternalAdKitEvent>,
    adKitRepository: AdKitRepository,
    logger: pg
) : AdKitPlayer(internalEventSubject, adKitRepository, logger) {
    override fun playAd(container: FrameLayout, ad: AdKitAd) {}
}
