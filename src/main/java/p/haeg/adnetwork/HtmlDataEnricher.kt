/*
 * Enriches ad markup by pointing local file references in its tag and HTML fields at the SDK's
 * scheme. enrichWith from BaseDataEnricher gets one rewrite producer per markup type.
 */
package p.haeg.adnetwork

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal class HtmlDataEnricher(
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default
) : BaseDataEnricher(coroutineDispatcher), AdDataListener {

    override fun enrich(params: AdMarkup, dataEnricherCallback: EnrichedParamsCallback) {
        enrichWith(params, dataEnricherCallback,
            MarkupType.TAG to { rewriteFileUrls(params.tag) },
            MarkupType.HTML to { rewriteFileUrls(params.html) }
        )
    }

    companion object {
        // Replaces the file:/// scheme of local file references with the SDK's own scheme
        fun rewriteFileUrls(input: String?): String? {
            return input?.replace(Regex("file:///[\\w\\d./_-]+\\.")) {
                it.value.replace("file:///", "mobile-sdk-file://")
            }
        }
    }

}
