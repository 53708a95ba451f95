package io.privonor.wave.dsp.domain

import io.privonor.wave.BaseMedia
import io.privonor.wave.JsonClass

@JsonClass(
    generateAdapter = true,
)
class ImageResource(
    url: String,
    adId: String,
) : BaseMedia(
    url = url,
    adId = adId,
)
