/*
 * Contract for enriching ad parameters, with the result delivered through a callback.
 */
package p.haeg.adnetwork

interface AdDataListener {
   fun enrich(params: AdMarkup, dataEnricherCallback: EnrichedParamsCallback)
}
