/*
 * Ad media that starts downloading on construction; success stores the local path, while failure
 * clears the in-flight flag and reports the ad id.
 */
package io.privonor.wave

import io.privonor.wave.threading.cpuExecutor

abstract class BaseMedia(
    val url: String,
    val adId: String,
    @Transient private val autoDownload: Boolean = true
) {
    @Transient
    private var downloading = false
    var localFilePath: String? = null

    fun isDownloaded(): Boolean = localFilePath != null
    fun download(force: Boolean = false) {
        if (isDownloaded()) return
        // force bypasses the in-flight guard, starting a second download.
        if (downloading && !force) return
        downloading = true
        ServiceLocator.adRouter.download(url, { localFilePath = it }, {
            downloading = false
            ServiceLocator.sessionRepository.report(
                "FAIL_DOWNLOAD_FILE",
                it,
                null,
                mapOf("ad_id" to adId)
            )
        })
    }

    /**
     * Runs after the fields above are set.
     */
    init {
        if (autoDownload && !isDownloaded()) cpuExecutor { download() }
    }
}
