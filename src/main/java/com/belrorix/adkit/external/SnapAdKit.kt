/*
 * Public entry point of the ad kit: it registers the app, loads interstitial or rewarded ads,
 * launches InterstitialAdsActivity to play them and tears everything down. Every outcome is
 * emitted as an InternalAdKitEvent on adkitInternalEventSubject. init wires that stream to
 * emitExternalEvents, which converts each event and forwards it to the listener with the current
 * publisher slot id. Events therefore reach the host only after init has run and setupListener has
 * set a listener. adTweakDataSubject carries the slot id and format flags, which updateSlotId and
 * the load methods rewrite.
 */
package com.belrorix.adkit.external

import android.content.Intent
import android.content.res.Configuration
import android.location.Location

import com.belrorix.adkit.addisposable.AdKitUserSessionDisposable
import com.belrorix.adkit.adregister.AdKitPreference
import com.belrorix.adkit.adregister.AdRegisterer
import com.belrorix.adkit.config.AdKitTweakData
import com.belrorix.adkit.config.DismissDelayTweakData
import com.belrorix.adkit.config.TweakBooleanData
import com.belrorix.adkit.framework.AdExternalContextProvider
import com.belrorix.adkit.internal.AE
import com.belrorix.adkit.internal.Bo
import com.belrorix.adkit.internal.Ef
import com.belrorix.adkit.internal.Pw
import com.belrorix.adkit.internal.Ww
import com.belrorix.adkit.internal.Xm
import com.belrorix.adkit.internal.Xw
import com.belrorix.adkit.internal.Yf
import com.belrorix.adkit.internal.`as`
import com.belrorix.adkit.internal.jD
import com.belrorix.adkit.internal.pg
import com.belrorix.adkit.internal.zo
import com.belrorix.adkit.metric.AdKitGrapheneConfigSource
import com.belrorix.adkit.repository.AdKitRepository

class SnapAdKit(
    private val logger: pg,
    private val adKitUserSessionDisposable: AdKitUserSessionDisposable,
    private val disposableManager: Ef,
    private val adRegisterer: AdRegisterer,
    private val adContextProvider: Xw<AdExternalContextProvider>,
    private val preference: AdKitPreference,
    private val adTweakDataSubject: Pw<AdKitTweakData>,
    private val adkitInternalEventSubject: Ww<InternalAdKitEvent>,
    private val scheduler: Yf,
    private val adKitRepository: AdKitRepository,
    private val grapheneLiteLifecycleManager: Bo,
    private val grapheneLite: zo,
    private val adKitGrapheneConfigSource: AdKitGrapheneConfigSource
) {

    /**
     * Read at each forwarded event, so events arriving while it is null are dropped; destroy sets
     * it back to null.
     */
    private var externalListener: SnapAdEventListener? = null

    fun getSdkVersion(): String {
        return "1.1.0"
    }

    fun register(appId: String, location: Location) {
        // A stored "a" and a new "b" give true; registering "a" twice gives false.
        preference.shouldForceRegistration = preference.appId != appId
        preference.appId = appId
        // The appId is stored before this check, so on a tablet the preference still changes, but
        // AdsInitFailed is emitted and no registration starts.
        if (checkIsTablet()) {
            adkitInternalEventSubject.a(
                AdsInitFailed(
                    IllegalStateException(
                        "Ad init failed, Ad Kit cannot be used on tablets"
                    )
                )
            )
            return
        }

        // The registration result reaches the host only as AdsInitSucceed or AdsInitFailed on the
        // internal event stream.
        disposableManager.addDisposable(
            adRegisterer.register().a({
                adkitInternalEventSubject.a(AdsInitSucceed)
            }, {
                logger.ads(TAG, "Ad init failed ${jD.a(it)}")
                adkitInternalEventSubject.a(AdsInitFailed(it))
            })
        )
    }

    fun init() {
        initGrapheneLite()

        // The context and its packageName must both be non-null; otherwise only a log line is
        // written, and external events are never forwarded.
        adContextProvider.get().context?.also { context ->
            context.packageName?.also {
                preference.apply {
                    bundleId = it
                }
                disposableManager.addDisposable(
                    adkitInternalEventSubject
                        .a(scheduler.computation(TAG))
                        .a(
                            `as`<InternalAdKitEvent> { emitExternalEvents(it) },
                            `as`<Throwable> {
                                logger.ads(
                                    TAG,
                                    "Unable to emit external events $it"
                                )
                            }
                        )
                )
            } ?: run {
                logger.ads(TAG, "Application package name cannot be null")
            }
            // This returns whether or not the package name was present, so the message below is
            // logged only for a null context.
            return
        }
        logger.ads(TAG, "Application context is null, aborting init")
    }

    private fun initGrapheneLite() {
        grapheneLiteLifecycleManager.a(adKitGrapheneConfigSource.grapheneConfig)
    }

    fun updateSlotId(publisherSlotId: String) {
        // Existing tweak data keeps its other fields. Otherwise defaults apply: both boolean
        // tweaks FALSE, a 20-second timeout and a default dismiss delay.
        adTweakDataSubject.k()?.also {
            adTweakDataSubject.a(it.copy(publisherSlotId = publisherSlotId))
        } ?: run {
            adTweakDataSubject.a(
                AdKitTweakData(
                    publisherSlotId,
                    TweakBooleanData.FALSE,
                    timeoutSeconds = 20,
                    debugEnabled = TweakBooleanData.FALSE,
                    dismissDelayTweakData = DismissDelayTweakData()
                )
            )
        }
    }

    private fun emitExternalEvents(internalAdKitEvent: InternalAdKitEvent) {
        // One internal event may yield several external events. Each is sent with the slot id read
        // at that moment, which is null when no tweak data exists.
        internalAdKitEvent.toExternalEvent().forEach {
            externalListener?.onEvent(
                event = it,
                publisherSlotId = adTweakDataSubject.k()?.publisherSlotId
            )
        }
    }

    fun loadRewarded() {
        grapheneLite.a(AE.LOAD_REWARD)
        // The flags change only when tweak data exists, so calling this before updateSlotId loads
        // with whatever tweak state was there.
        adTweakDataSubject.k()?.also {
            adTweakDataSubject.a(
                it.copy(isRewarded = true, additionalFormatType = Xm.ADDITIONAL_FORMAT_TYPE_UNSET)
            )
        }
        loadAd()
    }

    fun loadInterstitial() {
        grapheneLite.a(AE.LOAD_INTERSTITIAL)
        adTweakDataSubject.k()?.also {
            adTweakDataSubject.a(
                it.copy(isRewarded = false, additionalFormatType = Xm.ADDITIONAL_FORMAT_TYPE_UNSET)
            )
        }
        loadAd()
    }

    private fun loadAd() {
        val context = adContextProvider.get().context
        // A null context also fails this test, because null never equals ORIENTATION_PORTRAIT.
        // Landscape therefore emits AdsLoadedFailed without any request.
        if (context?.resources?.configuration?.orientation != Configuration.ORIENTATION_PORTRAIT) {
            logger.ads(TAG, "Unsupported orientation, please use Configuration.ORIENTATION_PORTRAIT")
            adkitInternalEventSubject.a(
                AdsLoadedFailed(
                    IllegalStateException(
                        "Unsupported orientation, please load ads in portrait orientation only"
                    )
                )
            )
            return
        }

        val subscription = adKitRepository.loadAd()
            .a { it }
            .a(scheduler.ui(TAG))
            .a(
                `as`<Throwable> {
                    // Only an error whose message is exactly NO_FILL_EXCEPTION_MESSAGE calls
                    // playAd, which opens InterstitialAdsActivity; any other message skips it.
                    if (it.message == NO_FILL_EXCEPTION_MESSAGE) {
                        playAd()
                    }
                }
            )
            .a(scheduler.io(TAG))
            .a(
                `as`<AdKitAd> { adkitInternalEventSubject.a(AdsLoadedSucceed) },
                `as`<Throwable> {
                    // Errors reaching this handler become AdsLoadedFailed, and the message is
                    // logged as empty when it is null.
                    adkitInternalEventSubject.a(AdsLoadedFailed(it))
                    logger.ads(TAG, it.message.orEmpty())
                }
            )
        // Registered with disposableManager, like the init and register subscriptions.
        disposableManager.addDisposable(subscription)
    }

    /**
     * Getting app context from Provider, and start play ad on Interstitial Activity.
     */

    fun playAd() {
        // A missing context only logs, so no Activity starts and no event is emitted.
        adContextProvider.get().context
            ?.also { context ->
                context.startActivity(
                    Intent(context, InterstitialAdsActivity::class.java).apply {
                        // Android requires this flag when starting an Activity from a context that
                        // is not itself an Activity, which the provider's context may be.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                )
            } ?: logger.ads(TAG, "Context is not loaded!")
    }

    fun destroy() {
        grapheneLiteLifecycleManager.destroy()
        // After this, emitExternalEvents finds no listener, so events still arriving are dropped.
        externalListener = null
        disposableManager.clearDisposedDisposables()
        adKitUserSessionDisposable.clear()
    }

    fun setupListener(listener: SnapAdEventListener) {
        externalListener = listener
    }

    /**
     * Returns true when the screen layout size is large or extra large.
     */
    private fun checkIsTablet(): Boolean {
        // Without a context the device counts as a phone and register continues.
        val context = adContextProvider.get().context ?: return false

        // The mask isolates the size bits of screenLayout. Size LARGE (3) or XLARGE (4) counts as
        // a tablet; SMALL (1) or NORMAL (2) does not.
        val tabletSize = (context.resources.configuration.screenLayout and
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE

        val tenInchTablet = (context.resources.configuration.screenLayout and
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE

        return tabletSize || tenInchTablet
    }

    companion object {
        const val TAG = "SnapAdKit"
        /**
         * Matched by exact string equality against the load error message in loadAd.
         */
        const val NO_FILL_EXCEPTION_MESSAGE = "No Fill"
        const val REQUEST_TYPE = "request_type"


        const val IS_NO_FILL_DIMENSION = "is_no_fill"
        const val REQUEST_FAILED_SUBMIT_REASON_DIMENSION = "request_failed_submit_reason"
    }
}
