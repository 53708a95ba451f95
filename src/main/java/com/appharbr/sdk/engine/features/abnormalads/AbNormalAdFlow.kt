/*
 * Records one full-screen ad's life for the abnormal-ads feature. fillEventsData subscribes
 * handlers to the ad's events, and each synchronized handler updates the shared AbNormalAd row.
 * The row is saved to AbNormalAdStore on the first display, again on each click, and finally when
 * the ad is closed or blocked. Close and block both go through end, which stamps the end time,
 * saves and calls finish; releaseResources drops the subscriptions.
 */
package com.appharbr.sdk.engine.features.abnormalads

import com.appharbr.sdk.engine.AdBlockReason
import com.appharbr.sdk.engine.adformat.AdFormat
import p.haeg.adnetwork.AbNormalAdStore
import p.haeg.adnetwork.AdEventType
import p.haeg.adnetwork.AdMarkup
import p.haeg.adnetwork.AdType2
import p.haeg.adnetwork.DefaultHolder
import p.haeg.adnetwork.EventSubscription
import p.haeg.adnetwork.FinishOnceTask
import p.haeg.adnetwork.JsProvider
import p.haeg.adnetwork.SessionManager

/**
 * The abnormal-ads feature of one full-screen ad: it follows the ad's events and keeps what happened to
 * it (shown, clicked, closed, blocked, and when) as a row of the abnormal-ad store, written when the ad is
 * shown and again when it ends. The feature is done once the ad was closed or blocked.
 */
class AbNormalAdFlow(private val adFormat: AdFormat) : FinishOnceTask(), JsProvider {
    private val ad = AbNormalAd(ad_format = adFormat.id)
    private val eventsData = mutableListOf<EventSubscription<*>>()

    /** Only full-screen ads are followed. */
    override fun create(onDoneCallback: () -> Unit): FinishOnceTask? {
        // Banner and native ads get no task, so nothing is subscribed for them.
        if (!adFormat.isFullScreenFormat) return null
        return super.create(onDoneCallback)
    }

    override fun fillEventsData() {
        eventsData.add(EventSubscription<AdMarkup?>(AdEventType.ON_PARAMS_READY) { it?.let(::onParamsReady) })
        eventsData.add(EventSubscription<Any?>(AdEventType.ON_AD_DISPLAYED) { onDisplayed() })
        // Stores the type's ordinal, so reordering AdType2 changes the stored value.
        eventsData.add(EventSubscription<AdType2?>(AdEventType.ON_AD_TYPE_EXTRACTED) { it?.let { type -> ad.ad_type = type.ordinal } })
        eventsData.add(EventSubscription<Any?>(AdEventType.ON_AD_CLICKED) { onClicked() })
        eventsData.add(EventSubscription<Any?>(AdEventType.ON_AD_CLOSED) { onClosed() })
        eventsData.add(EventSubscription<Array<AdBlockReason>?>(AdEventType.ON_AD_BLOCKED) { onBlocked(it) })
    }

    override fun getEventsData(): MutableList<EventSubscription<*>> = eventsData

    @Synchronized
    private fun onParamsReady(markup: AdMarkup) {
        // Filled here, but save also fills it when a display or a click came before the params.
        ad.pimp_id = SessionManager.sessionUuid.toString()
        ad.imp_id = markup.impressionId.toString()
        ad.creative_id = markup.creativeId.orEmpty()
        ad.unit_id = markup.adUnitId.orEmpty()
        markup.adNetwork?.let {
            ad.ad_network = it.id
            ad.ad_network_ver = DefaultHolder.getAdapterVersion(it)
        }
        markup.adFormat?.let { ad.ad_format = it.id }
    }

    @Synchronized
    private fun onDisplayed() {
        // Only the first display is stamped and saved; later display events are ignored.
        if (ad.display_time != -1L) return
        ad.display_time = System.currentTimeMillis()
        save()
    }

    @Synchronized
    private fun onClicked() {
        ad.clicked = true
        ad.clicks++
        save()
    }

    @Synchronized
    private fun onClosed() {
        ad.closed = true
        end()
    }

    @Synchronized
    private fun onBlocked(reasons: Array<AdBlockReason>?) {
        ad.blocked = true
        ad.block_time = System.currentTimeMillis()
        // Null reasons leave an empty trigger list.
        ad.blocked_triggers = reasons.orEmpty().map { it.id }
        end()
    }

    private fun end() {
        // The end time is kept from the first end, so a close after a block doesn't move it.
        // Duration needs a display: shown at 1000 and closed at 4500 gives 3500.
        if (ad.end_time == -1L) ad.end_time = System.currentTimeMillis()
        if (ad.display_time != -1L) ad.duration = ad.end_time - ad.display_time
        save()
        finish()
    }

    private fun save() {
        if (ad.pimp_id.isEmpty()) ad.pimp_id = SessionManager.sessionUuid.toString()
        AbNormalAdStore.getInstance().saveAd(ad)
    }

    override fun releaseResources() {
        eventsData.clear()
    }
}
