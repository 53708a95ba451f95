package p.haeg.adnetwork

import android.app.Activity
import com.appharbr.sdk.adapter.VerificationStatus
import com.appharbr.sdk.engine.AdResult
import com.appharbr.sdk.engine.AdSdk

/**
 * The controller of one loaded ad of the winning network (BaseAdController and its verifiers): it hears the ad's
 * load, display, click and close from the handler that wraps the publisher's listener, verifies it and keeps the
 * result. Other names for it in the tree: AdNetworkHandler.
 */
interface AdNetworkListener {
    val adNetworkParams: AdNetworkParams
    val adSdk: AdSdk

    fun getAdResult(): AdResult

    fun getVerificationStatus(): VerificationStatus

    fun display(adNetworkView: Any?)

    fun onAdLoaded(adNetworkView: Any?)

    fun onAdDisplayed(view: Any?)

    fun onAdClicked()

    fun onAdClosed()

    fun onHostPaused()

    fun attachActivity(activity: Activity?)

    fun start()

    fun pause()

    fun stop()

    fun releaseResources()

    fun destroy()
}
