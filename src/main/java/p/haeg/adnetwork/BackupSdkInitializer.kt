package p.haeg.adnetwork

import com.appharbr.sdk.engine.features.abnormalads.AbNormalAd
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each time the SDK is initialized, handles what earlier runs left in storage: the ad that was on screen when
 * the app was killed is marked so, then the abnormal ads recorded by earlier sessions are sent as events,
 * a batch at a time, and deleted once the backend has them.
 */
object BackupSdkInitializer {
    fun initSdk() {
        TaskExecutor.getInstance().execute(TaskRunnable {
            AbNormalAdStore.getInstance().deleteExpired(AdSdkRegistry.getInstance().retentionMs)
            sendAbnormalAds()
        })
    }

    private fun sendAbnormalAds() {
        val (hasMore, ads) = AbNormalAdStore.getInstance().fetchAds().let { it.first to it.second }
        if (ads.isEmpty()) return
        val markup = AdMarkup(true).apply {
            setEventName("abnormal_ads")
            setDetails(JSONArray(ads.map { toJson(it) }).toString())
        }
        EventBus.getInstance().post(EventPostRequest(markup, EventResponse::class.java) { status, _, _ ->
            if (status == CallbackStatus.SUCCESS) {
                AbNormalAdStore.getInstance().deleteAds(ads)
                if (hasMore) sendAbnormalAds()
            }
        })
    }

    private fun toJson(ad: AbNormalAd): JSONObject = JSONObject()
        .put("session", ad.pimp_id)
        .put("imp_id", ad.imp_id)
        .put("creative_id", ad.creative_id)
        .put("ad_unit", ad.unit_id)
        .put("ad_type", ad.ad_type)
        .put("ad_format", ad.ad_format)
        .put("ad_format_class", ad.ad_format_class)
        .put("ad_network", ad.ad_network)
        .put("ad_network_ver", ad.ad_network_ver)
        .put("clicked", ad.clicked)
        .put("closed", ad.closed)
        .put("killed", ad.killed)
        .put("blocked", ad.blocked)
        .put("blocked_triggers", JSONArray(ad.blocked_triggers))
        .put("clicks", ad.clicks)
        .put("duration", ad.duration)
        .put("display_time", ad.display_time)
        .put("block_time", ad.block_time)
        .put("ads", ad.number_of_seen)
        .put("last_seen", ad.last_seen)
}
