/*
 * Adds the custom JSON adapters and adapter factories for byte strings, VAST tracker maps and
 * companions, and fullscreen view types to the given converter's lookup in one configure call.
 */
package io.privonor.wave

import io.privonor.wave.dsp.domain.fullscreen.FullscreenAd
import io.privonor.wave.dsp.domain.fullscreen.vast.VastContent
import io.privonor.wave.util.joshi.ByteStringJsonAdapter

internal object JsonAdapterRegistry {

    @JvmStatic
    fun registerJsonAdapters(joshi: JsonConverter) {
        joshi.configure { lookup ->
            lookup.add(ByteStringJsonAdapter())
            lookup.add(VastContent.TrackerMap.TrackerMapAdapterFactory)
            lookup.add(VastContent.Companion.CompanionAdapterFactory.createFactory())
            lookup.add(FullscreenAd.ViewTypeFactoryHolder.viewTypeFactory())
        }
    }
}
