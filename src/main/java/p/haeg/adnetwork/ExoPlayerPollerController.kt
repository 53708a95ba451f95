/*
 * Polls the ad activity for a TextureView.SurfaceTextureListener found by reflection and posts it
 * on the event bus as player data. startPolling builds an AdPoller from the dynamic poller
 * settings. Each attempt runs findSurfaceListener on the default dispatcher, and each non-null
 * result is posted as ON_AD_PLAYER_DATA_READY. onActivityChanged stops the current poller and
 * starts a new one on the given activity, and stopPolling releases it.
 */
package p.haeg.adnetwork

import android.app.Activity
import android.view.TextureView
import com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class ExoPlayerPollerController(
    private var exoplayerDynamicPoller: RefDynamicPollerConfigAdNetworksDetails?,
    private val exoplayerMD: RefGenericConfigAdNetworksDetails?,
    private val coroutineScope: CoroutineScope,
    private val eventBus: EventBus2
) {
    private var poller: AdPoller<Any>? = null

    /**
     * Searches the activity at the position given by exoplayerMD's md. Any exception is logged and
     * turned into null.
     */
    private fun findSurfaceListener(activity:Activity): Any? {
        return try {
            val position = exoplayerMD?.md
            ReflectiveSearch.findByClass(
                TextureView.SurfaceTextureListener::class.java,
                activity,
                position)
        } catch (e: Exception) {
            Logger2.log(e)
            null
        }
    }

    fun startPolling(activity:Activity) {
        // Does nothing when no dynamic poller settings are present.
        exoplayerDynamicPoller?.let {
            poller = AdPoller.start<Any>(
                PollerConfig(
                    it.initialDelayMS,
                    it.timeoutMS,
                    it.delayMultiplayer,
                    coroutineScope,
                    Dispatchers.Default,
                    Dispatchers.Default,
                    "G_javaClass_${it.hashCode()}_exoplayer",
                    "Admob_GAM_Exoplayer"
                ),
                 {
                     findSurfaceListener(activity)
                 },
                 {
                     // A null search result posts nothing.
                     it?.let {
                         eventBus.post(
                             event = AdEventType.ON_AD_PLAYER_DATA_READY,
                             data = it,
                         )
                     }
                 }
            )
        }
    }

    fun onActivityChanged(activity: Activity?) {
        // A null activity leaves the current poller running.
        activity?.let {
            stopPolling()
            startPolling(it)
        }
    }

    fun stopPolling() {
        poller?.stop()
        poller = null
    }
}
