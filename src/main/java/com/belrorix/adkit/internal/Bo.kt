package com.belrorix.adkit.internal

/** Starts the metrics (zo) under a namespace; destroy() logs what they counted and stops them. */
class Bo(private val grapheneLite: zo, private val logger: pg) {
    fun a(namespace: String) {
        grapheneLite.namespace = namespace
    }

    fun destroy() {
        logger.ads(TAG, "Metrics ${grapheneLite.counts}")
        grapheneLite.namespace = null
        grapheneLite.counts.clear()
    }

    private companion object {
        const val TAG = "AdKitMetrics"
    }
}
