package p.haeg.adnetwork

/**
 * Callback interface for delivering enriched ad parameters.
 */
interface EnrichedParamsCallback {
    /**
     * Delivers enriched ad parameters to the callback.
     *
     * @param enrichedParams The enriched ad data markup
     */
    fun deliver(enrichedParams: AdMarkup?)
}
