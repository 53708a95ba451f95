/*
 * Takes an ad markup's tag and HTML, decodes whichever is Base64, and rewrites its file URLs
 * before handing the results to the enrich callback. A value that is not Base64 passes through
 * unchanged.
 */
package p.haeg.adnetwork

import android.util.Base64
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class Base64DataEnricher(
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default
) : BaseDataEnricher(coroutineDispatcher), AdDataListener {

    override fun enrich(
        params: AdMarkup,
        dataEnricherCallback: EnrichedParamsCallback
    ) {
        enrichWith(
            params, dataEnricherCallback,
            MarkupType.TAG to {
                HtmlDataEnricher.rewriteFileUrls(decodeIfBase64(params.tag))
            },
            MarkupType.HTML to {
                HtmlDataEnricher.rewriteFileUrls(decodeIfBase64(params.html))
            }
        )
    }

    /**
     * Null or empty input comes back as is. If decoding fails, the error is logged and the
     * original string is kept, so a bad payload never stops enrichment.
     */
    private fun decodeIfBase64(data: String?): String? {
        return if (data.isNullOrEmpty()) {
            data
        } else {
            if (isBase64(data)) {
                try {
                    Base64.decode(data, Base64.DEFAULT).toString(StandardCharsets.UTF_8)
                } catch (e: Exception) {
                    Logger2.log(e)
                    data
                }
            } else {
                data
            }
        }
    }
}
