/*
 * Wires the interstitial activity from the app-wide component. The event subject, logger,
 * scheduler and latest-ad holder are handed over as they are. The players are built here, and all
 * four share the one subject and repository, so any player's events reach the same subscribers.
 */
package com.belrorix.adkit.dagger

import com.belrorix.adkit.external.InterstitialAdsActivity
import com.belrorix.adkit.external.SnapAdKit
import com.belrorix.adkit.player.AppInstallAdPlayer
import com.belrorix.adkit.player.NoFillAdPlayer
import com.belrorix.adkit.player.ThreeVAdPlayer
import com.belrorix.adkit.player.WebViewAdPlayer

/** A session over the app's graph: gives the kit, and injects the activity with a new player of each kind. */
class AdKitSessionComponent internal constructor(private val app: AdKitComponent) {
    fun snapAdKit(): SnapAdKit = app.snapAdKit

    /**
     * Each call builds new players. A second activity therefore never shares a VideoView or
     * WebView with the first, while it still publishes on the same subject.
     */
    fun inject(activity: InterstitialAdsActivity) = with(app) {
        activity.internalEventSubject = internalEventSubject
        activity.logger = logger
        activity.scheduler = scheduler
        activity.threeVAdPlayer = ThreeVAdPlayer(internalEventSubject, adKitRepository, logger)
        activity.noFillAdPlayer = NoFillAdPlayer(internalEventSubject, adKitRepository, logger)
        activity.webviewAdPlayer = WebViewAdPlayer(internalEventSubject, adKitRepository, logger)
        activity.appInstallAdPlayer = AppInstallAdPlayer(internalEventSubject, adKitRepository, logger)
        activity.latestAds = latestAds
    }
}
