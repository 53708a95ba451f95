package p.haeg.adnetwork

import org.json.JSONObject
import java.util.concurrent.ConcurrentMap

fun applyEnrichedData(
    param: AdMarkup,
    dataEnricherKeys: List<MarkupType>,
    enrichedDataMap: ConcurrentMap<MarkupType, Any>
) {
    dataEnricherKeys.forEach { markup ->
        when (markup) {
            MarkupType.HTML -> enrichedDataMap[markup]?.let {
                    value -> param.setHtml(value as String)
            }

            MarkupType.TAG -> enrichedDataMap[markup]?.let {
                    value -> param.setTag(value as String)
            }

            MarkupType.CONTENT -> enrichedDataMap[markup]?.let {
                    value -> param.setContent(value as JSONObject)
            }

            else -> {}
        }
    }
}
