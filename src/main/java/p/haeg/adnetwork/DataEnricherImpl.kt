/*
 * Forwards each markup enrichment request and its callback, unchanged, to one privately held
 * Base64DataEnricher.
 */
package p.haeg.adnetwork

class DataEnricherImpl: AdDataListener {

    private val enricher = Base64DataEnricher()

    override fun enrich(
        params: AdMarkup,
        dataEnricherCallback: EnrichedParamsCallback,
    ) {
        enricher.enrich(params, dataEnricherCallback)
    }

}
