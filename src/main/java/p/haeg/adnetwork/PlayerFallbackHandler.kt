/*
 * Mutes an ad's audio by polling for an AudioTrack inside the ad object and setting its volume to
 * zero, then reports completion through a PlaybackCallback. loadAd starts an AdPoller whose
 * extractor repeatedly calls createAudioTrack. When polling ends, the found track, or null, is
 * muted and the callback fires with null in every case. The running poller is kept in
 * audioTrackJob so that destroy can stop it.
 */
package p.haeg.adnetwork

import android.media.AudioTrack
import java.util.concurrent.TimeUnit

open class PlayerFallbackHandler(
    val playerParams: PlayerParams,
) : PlayerConfigHolder(playerParams), AdLoader {

    var audioTrackJob: AdPoller<AudioTrack>? = null

    fun isAudioTrackDisabled(): Boolean {
        // A negative audioTrackMD in the player config turns the audio-track search off entirely.
        return playerConfig.audioTrackMD < 0
    }

    override fun loadAd(adView: Any?, callback: PlaybackCallback) {
        // The callback still fires with null on these early exits, so the caller always gets a
        // completion.
        if (isAudioTrackDisabled() || adView == null) {
            callback.onPlaybackResult(null)
            return
        }

        prepareView(adView)

        // The timeout is configured in seconds and converted to milliseconds, so an
        // audioTrackTimeout of 5 becomes 5000. The same cache key is passed for both key
        // parameters.
        audioTrackJob = AdPoller.start(
            PollerConfig(
                playerConfig.audioTrackInitialDelay,
                TimeUnit.SECONDS.toMillis(playerConfig.audioTrackTimeout),
                playerConfig.audioTrackDelayMultiplayer,
                playerParams.coroutineScope,
                playerParams.pollerDispatcher,
                playerParams.callbackDispatcher,
                playerParams.cacheKey,
                playerParams.cacheKey
            ),
            {
                createAudioTrack(adView)
            },
            { audioTrek: AudioTrack? ->
                ignoreAudioTrack(audioTrek)
                try {
                    // A failure in setVolume is logged, and the finally block guarantees that the
                    // callback runs whether or not muting succeeded.
                    audioTrek?.setVolume(0f)
                } catch (exception: Throwable) {
                    exception.log()
                } finally {
                    callback.onPlaybackResult(null)
                }
            }
        )
    }

    fun prepareView(adObj: Any?) {
        when (playerParams.adObjectType) {
            AdObjectType.ADCOLONY_BANNER_WEBVIEW -> {}
            else -> {}
        }
    }


    fun createAudioTrack(adObj: Any?): AudioTrack? {
        // Only the APPLOVIN_REWARDED_JSON_AUDIO_TRACK type uses the cached search. All other types
        // use findInstanceWithFlag, where the deep-search setting decides caching.
        return if (playerParams.adObjectType == AdObjectType.APPLOVIN_REWARDED_JSON_AUDIO_TRACK) {
            ReflectiveSearch.findInstanceCached(
                playerParams.adObjectType,
                AudioTrack::class.java,
                adObj,
                playerConfig.audioTrackMD,
            )
        } else {
            ReflectiveSearch.findInstanceWithFlag(
                playerParams.adObjectType,
                AudioTrack::class.java,
                adObj,
                playerConfig.audioTrackMD,
                playerConfig.getDeepSearch()
            )
        }
    }

    // Intentionally a no-op hook for the found audio track.
    fun <T> ignoreAudioTrack(audioTrek: T) {

    }

    override fun destroy() {
        // The reference is cleared after stopping, so a repeated destroy does nothing.
        audioTrackJob?.stop()
        audioTrackJob = null
    }
}
