/*
 * Builds a JSON ad request from the publisher's settings, posts it to the ad server, parses the
 * answer into an AdKitAd and keeps that ad in latestAds. Tracks go through the same post. Each
 * subscriber runs its own OkHttp call, and disposing the subscription cancels that call. The
 * settings must be in adTweakDataSubject before loadAd, and the endpoint property must be set
 * before any post. Otherwise the source fails at once with an IllegalStateException.
 */
package com.belrorix.adkit.repository

import com.belrorix.adkit.adregister.AdKitPreference
import com.belrorix.adkit.config.AdKitTweakData
import com.belrorix.adkit.config.TweakBooleanData
import com.belrorix.adkit.external.AdKitAd
import com.belrorix.adkit.external.SnapAdKit
import com.belrorix.adkit.internal.Pw
import com.belrorix.adkit.internal.Source
import com.belrorix.adkit.internal.Subscription
import com.belrorix.adkit.internal.yl

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONObject

/**
 * The ad server, at the URL in the [ENDPOINT_PROPERTY] system property: loads the ad for the slot and format of the
 * publisher's settings and keeps it as the latest ad; the registration and the tracks go through [post] too.
 */
class AdKitRepository(
    private val preference: AdKitPreference,
    private val adTweakDataSubject: Pw<AdKitTweakData>,
    private val latestAds: Pw<AdKitAd>
) {
    /**
     * A single base client. post derives a per-call client with its own timeout, and that client
     * shares this one's connection pool.
     */
    private val client = OkHttpClient()

    fun loadAd(): Source<AdKitAd> {
        // The settings are read when loadAd is called, not when its source is subscribed. A later
        // settings update reaches only a later loadAd.
        val tweakData = adTweakDataSubject.k()
            ?: return Source { it.error(IllegalStateException("No slot id, call updateSlotId first")) }
        val request = JSONObject()
            .put("token", preference.registrationToken)
            .put("bundle_id", preference.bundleId)
            .put("slot_id", tweakData.publisherSlotId)
            .put("rewarded", tweakData.isRewarded)
            .put("additional_format_type", tweakData.additionalFormatType.name)
            .put("test_mode", tweakData.testModeEnabled == TweakBooleanData.TRUE)
            .put("debug", tweakData.debugEnabled == TweakBooleanData.TRUE)
        // This runs on OkHttp's callback thread. A missing id or ad_type, or an ad_type that yl
        // does not name, throws inside the map and reaches the subscriber as its error.
        return post("ads", request, tweakData.timeoutSeconds).a { answer ->
            val entity = AdKitAd.Entity(
                answer.getString("id"), tweakData.publisherSlotId, answer.optString("url"), answer.optString("store_url")
            )
            val ad = AdKitAd(yl.valueOf(answer.getString("ad_type")), entity)
            // The ad is stored before the no-fill check. For example, an answer whose ad_type is
            // NO_FILL still sets latestAds, and the subscriber then gets the
            // NO_FILL_EXCEPTION_MESSAGE error.
            latestAds.a(ad)
            if (ad.adType == yl.NO_FILL) throw IllegalStateException(SnapAdKit.NO_FILL_EXCEPTION_MESSAGE)
            ad
        }
    }

    /** Posts [body] as JSON to [path] of the ad server; gives its JSON answer, or an error unless it answers 2xx. */
    internal fun post(path: String, body: JSONObject, timeoutSeconds: Int = 20): Source<JSONObject> = Source { subscription ->
        val endpoint = System.getProperty(ENDPOINT_PROPERTY)
            ?: return@Source subscription.error(IllegalStateException("No ad server: set $ENDPOINT_PROPERTY"))
        // The timeout bounds the whole call, from connecting to reading the body. loadAd passes
        // the settings' value, while tracks use the default of 20 seconds.
        val call = client.newBuilder().callTimeout(timeoutSeconds.toLong(), TimeUnit.SECONDS).build().newCall(
            Request.Builder().url("$endpoint/$path").post(body.toString().toRequestBody(JSON)).build()
        )
        // This is set before enqueue, so a dispose that comes after this line cancels the call.
        subscription.onDispose = call::cancel
        call.enqueue(Answer(subscription))
    }

    /**
     * Feeds one call's outcome to one subscription. A disposed subscription drops it.
     */
    private class Answer(private val subscription: Subscription<JSONObject>) : Callback {
        override fun onFailure(call: Call, e: IOException) = subscription.error(e)

        override fun onResponse(call: Call, response: Response) = response.use {
            // The body is read before the status check, so a failing answer's text goes into the
            // error message. use() closes the response on every path.
            val text = it.body!!.string()
            if (!it.isSuccessful) return subscription.error(IOException("The ad server answered ${it.code}: $text"))
            // A body that is not a JSON object becomes the subscriber's error instead of throwing
            // on OkHttp's thread.
            runCatching { JSONObject(text) }.fold(subscription::next, subscription::error)
        }
    }

    companion object {
        const val ENDPOINT_PROPERTY = "com.belrorix.adkit.endpoint"
        private val JSON = "application/json".toMediaType()
    }
}
