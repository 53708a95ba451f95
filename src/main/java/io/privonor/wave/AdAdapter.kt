package io.privonor.wave

/**
 * Listens to the impressions of another ad SDK, found by reflection under [baseClassName].
 */
abstract class AdAdapter(val baseClassName: String) {

    /**
     * Attaches [callback] to the SDK's impression events.
     */
    abstract fun subscribe(callback: ImpressionCallback)

    /**
     * Whether [impressionData] may still be reported.
     */
    open fun isFresh(impressionData: ImpressionData): Boolean = true

    interface ImpressionCallback {
        fun onImpression(impressionData: ImpressionData)

        fun onError(error: Exception)

        fun onClose()
    }
}
