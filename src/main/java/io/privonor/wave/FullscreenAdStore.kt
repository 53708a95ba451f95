/*
 * Keeps fullscreen ads by id in memory and also writes them to the preference store. getAd reads
 * only the in-memory map, so an ad written by an earlier instance is not returned.
 */
package io.privonor.wave

import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd

class FullscreenAdStore(private val sharedPref: PreferenceStore) {

    private val adsById = mutableMapOf<String, FullscreenAd>()

    fun getAd(id: String): FullscreenAd? {
        return adsById[id]
    }

    fun removeAd(id: String) {
        adsById.remove(id)
        sharedPref.remove(DspKeyBuilder.adKey(id))
    }

    fun saveAd(ad: FullscreenAd) {
        adsById[ad.adId] = ad
        tryOptional {
            sharedPref.putObject(DspKeyBuilder.adKey(ad.adId), ad, FullscreenAd::class.java)
        }
    }
}
