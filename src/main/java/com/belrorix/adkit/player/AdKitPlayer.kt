package com.belrorix.adkit.player

import android.widget.FrameLayout

import com.belrorix.adkit.external.AdKitAd
import com.belrorix.adkit.external.AdSessionClosed
import com.belrorix.adkit.external.InternalAdKitEvent
import com.belrorix.adkit.internal.Em
import com.belrorix.adkit.internal.Ww
import com.belrorix.adkit.internal.jD
import com.belrorix.adkit.internal.pg
import com.belrorix.adkit.repository.AdKitRepository

import org.json.JSONObject

/** Plays one kind of ad in the activity's container; the activity forwards its lifecycle. Back closes the ad. */
abstract class AdKitPlayer(
    protected val internalEventSubject: Ww<InternalAdKitEvent>,
    private val adKitRepository: AdKitRepository,
    private val logger: pg
) {
    abstract fun playAd(container: FrameLayout, ad: AdKitAd)

    open fun pauseAdPlay() {}

    open fun resumeAdPlay() {}

    open fun stopAdPlay(reason: Em, paused: Boolean) {}

    open fun onBackPressed() = internalEventSubject.a(AdSessionClosed)

    open fun onDestroy() {}

    /** Tells the ad server that its answer [id] for the slot had no ad. */
    fun fireNoFillAdTrack(id: String, slotId: String) {
        val track = JSONObject().put("event", "no_fill").put("id", id).put("slot_id", slotId)
        adKitRepository.post("track", track).a({}, { logger.ads(TAG, "No fill track failed ${jD.a(it)}") })
    }

    private companion object {
        const val TAG = "AdKitPlayer"
    }
}
