package io.privonor.wave.dsp.domain

import android.net.Uri
import io.privonor.wave.BaseMedia
import io.privonor.wave.JsonClass
import java.io.File

@JsonClass(
    generateAdapter = true,
)
class ImageResource(
    url: String,
    adId: String,
) : BaseMedia(
    url = url,
    adId = adId,
) {
    /** An image is shown once it is downloaded. */
    fun isValid() = isDownloaded()

    /** The downloaded file's URI, or the image's URL while it isn't downloaded. */
    fun uriString(): String = localFilePath?.let { Uri.fromFile(File(it)).toString() } ?: url
}
