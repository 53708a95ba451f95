/*
 * Full-screen host Activity that plays the most recent ad from latestAds, using one of four
 * injected players chosen by ad type. onCreate injects dependencies from a new AdKit session,
 * picks the player and listens on internalEventSubject, so an AdSessionClosed event finishes the
 * Activity. The lifecycle callbacks drive the chosen player: the first onStart starts playback,
 * later starts resume it, and onPause and onStop pause or stop it. The shared paused flag keeps a
 * resume from running twice.
 */
package com.belrorix.adkit.external

import android.content.res.Configuration
import android.os.Bundle
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.belrorix.adkit.R
import com.belrorix.adkit.dagger.AdKitApplication
import com.belrorix.adkit.dagger.AdKitSessionComponent
import com.belrorix.adkit.internal.Em
import com.belrorix.adkit.internal.Ir
import com.belrorix.adkit.internal.Pw
import com.belrorix.adkit.internal.Ww
import com.belrorix.adkit.internal.Yf
import com.belrorix.adkit.internal.`as`
import com.belrorix.adkit.internal.pg
import com.belrorix.adkit.internal.yl
import com.belrorix.adkit.player.AdKitPlayer
import com.belrorix.adkit.player.AppInstallAdPlayer
import com.belrorix.adkit.player.NoFillAdPlayer
import com.belrorix.adkit.player.ThreeVAdPlayer
import com.belrorix.adkit.player.WebViewAdPlayer

import javax.inject.Inject

class InterstitialAdsActivity : AppCompatActivity() {
    /**
     * Set by onPause and onStop, and cleared by whichever of onStart or onResume runs first after
     * them. A background trip (onPause, onStop, onStart, onResume) therefore calls resumeAdPlay
     * once, in onStart.
     */
    private var paused = false
    /**
     * Scoped to this instance, so a recreated Activity emits AdsVisible again.
     */
    private var firstImpressionRecorded = false

    @Inject
    internal lateinit var internalEventSubject: Ww<InternalAdKitEvent>

    @Inject
    internal lateinit var logger: pg

    @Inject
    internal lateinit var scheduler: Yf

    @Inject
    internal lateinit var threeVAdPlayer: ThreeVAdPlayer

    @Inject
    internal lateinit var noFillAdPlayer: NoFillAdPlayer

    @Inject
    internal lateinit var webviewAdPlayer: WebViewAdPlayer

    @Inject
    internal lateinit var appInstallAdPlayer: AppInstallAdPlayer

    @Inject
    internal lateinit var latestAds: Pw<AdKitAd>

    private var container: FrameLayout? = null
    private var currentPlayer: AdKitPlayer? = null
    private var currentAd: AdKitAd? = null
    private lateinit var adkitSessionComponent: AdKitSessionComponent

    private val compositeDisposable = Ir()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first, so every lateinit field read below and in later callbacks is
        // already set.
        adkitSessionComponent = AdKitApplication.createAdKitSession()
            .also {
                it.inject(this)
            }
        super.onCreate(savedInstanceState)

        val ad = latestAds.k()
        // On this early return the player, ad and container stay null, so later callbacks only
        // emit AdsVisible.
        if (ad == null) {
            logger.ads(TAG, "Ads is not loaded!")
            return
        }
        val player = getPlayer(ad)
        if (player == null) {
            logger.ads(TAG, "Unsupported ad type $ad")
            return
        }

        if (player == noFillAdPlayer) {
            player.fireNoFillAdTrack(ad.entity.g(), ad.entity.h())
            finish()
        }

        setContentView(R.layout.interstitial_ads)
        requestedOrientation = Configuration.ORIENTATION_PORTRAIT
        supportActionBar?.hide()
        compositeDisposable.c(
            internalEventSubject
                .b(scheduler.computation(TAG))
                .a(
                    `as`<InternalAdKitEvent> { this.handleInternalAdEvent(it) },
                    `as`<Throwable> { logger.ads(TAG, "Unable to handle internal event!") }
                )
        )

        // These are assigned last, so they stay null whenever onCreate returned early.
        currentPlayer = player
        currentAd = ad
        container = findViewById(R.id.interstitial_container)
    }

    private fun handleInternalAdEvent(internalEvent: InternalAdKitEvent) {
        logger.ads(TAG, "Got adkit event $internalEvent")
        // Only AdSessionClosed acts; every other event is just logged.
        when (internalEvent) {
            is AdSessionClosed -> finish()
        }
    }

    /**
     * Any other yl value gives null, which onCreate logs as unsupported.
     */
    private fun getPlayer(ad: AdKitAd): AdKitPlayer? =
        when (ad.adType) {
            yl.THREE_V -> threeVAdPlayer
            yl.APP_INSTALL -> appInstallAdPlayer
            yl.REMOTE_WEBPAGE -> webviewAdPlayer
            yl.NO_FILL -> noFillAdPlayer
            else -> null
        }

    /**
     * super is not called, so back never closes the Activity by itself; only the player reacts.
     */
    override fun onBackPressed() {
        // Disable back press
        currentPlayer?.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.a()
        currentPlayer?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        currentPlayer?.pauseAdPlay()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        if (paused) {
            paused = false
            currentPlayer?.resumeAdPlay()
        }
    }

    override fun onStart() {
        super.onStart()
        if (!firstImpressionRecorded) {
            internalEventSubject.a(AdsVisible)
            firstImpressionRecorded = true
        }

        // Nothing plays if onCreate returned before storing the container and ad.
        val playerContainer = container ?: return
        val ad = currentAd ?: return

        if (paused) {
            paused = false
            currentPlayer?.resumeAdPlay()
        } else {
            currentPlayer?.playAd(playerContainer, ad)
        }
    }

    override fun onStop() {
        super.onStop()
        // paused is already true here when onPause ran before onStop. Setting it afterwards makes
        // the next onStart resume instead of calling playAd again.
        currentPlayer?.stopAdPlay(Em.BACKGROUND, paused)
        paused = true
    }

    companion object {
        const val TAG = "InterstitialAdsActivity"
    }
}
