/*
 * Plays an app-install ad: the ThreeV player's full-size video with a button added on top of it.
 */
package com.belrorix.adkit.player

import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.FrameLayout

import com.belrorix.adkit.R
import com.belrorix.adkit.external.AdKitAd
import com.belrorix.adkit.external.InternalAdKitEvent
import com.belrorix.adkit.internal.Ww
import com.belrorix.adkit.internal.pg
import com.belrorix.adkit.repository.AdKitRepository

/** Plays an app's video ad with an install button that opens the app's store page. */
class AppInstallAdPlayer(
    internalEventSubject: Ww<InternalAdKitEvent>,
    adKitRepository: AdKitRepository,
    logger: pg
) : ThreeVAdPlayer(internalEventSubject, adKitRepository, logger) {

    override fun playAd(container: FrameLayout, ad: AdKitAd) {
        // The video view is added first. FrameLayout draws later children above earlier ones, so
        // the button stays visible over the full-size video.
        super.playAd(container, ad)
        val install = Button(container.context).apply {
            setText(R.string.adkit_install)
            // The store page opens in whichever app handles ACTION_VIEW for that URL, started from
            // the container's context.
            setOnClickListener { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ad.entity.storeUrl))) }
        }
        // The button is wrapped to its own size and pinned to the bottom centre of the container.
        container.addView(install, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
    }
}
