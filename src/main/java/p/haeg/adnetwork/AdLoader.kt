/*
 * Contract for loading an ad with a playback callback, then destroying it.
 */
package p.haeg.adnetwork

interface AdLoader {
    fun loadAd(any: Any?, callback: PlaybackCallback)
    fun destroy()
}
