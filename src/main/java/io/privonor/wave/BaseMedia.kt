package io.privonor.wave

import io.privonor.wave.threading.cpuExecutor

internal abstract class BaseMedia(
    val url: String,
    val adId: String,
    @Transient private val autoDownload: Boolean = true
) {
    @Transient
    private var downloading = false
    var localPath: String? = null

    fun isDownloaded(): Boolean = localPath != null
    fun download(force: Boolean = false) {
        if (isDownloaded()) return
        if (downloading && !force) return
        downloading = true
        ServiceLocator.instance.adRouter.downloadFile(url, { localPath = it }, {
            SentryReport.report(
                ServiceLocator.instance.sessionRepository,
                "FAIL_DOWNLOAD_FILE",
                it,
                null,
                mapOf("ad_id" to adId)
            )
        })
    }

    init {
        if (autoDownload && !isDownloaded()) cpuExecutor { download() }
    }
}
