/*
 * Removes every HTMLResource element, together with its content, from the VAST XML stored under
 * ge_vast_content, and writes the result back into the same JSON object.
 */
package p.haeg.adnetwork

import org.json.JSONObject

internal object VastContentCleaner {
    fun clean(obj: JSONObject?) : JSONObject? {
        return stripHtmlResource(obj)
    }

    fun stripHtmlResource(input: JSONObject?): JSONObject? {
        if (input == null) return null
        val sourceString = input.optString("ge_vast_content", "")
        // The lazy match with DOT_MATCHES_ALL lets one match span lines but stop at the first
        // closing tag, so text between two resources is kept.
        val slotRegex = """<HTMLResource>.*?</HTMLResource>""".toRegex(RegexOption.DOT_MATCHES_ALL)

        return input.put("ge_vast_content", slotRegex.replace(sourceString) { match ->
            val original = match.value
            val cleaned = original.replace(original, "")
            cleaned
        })
    }
}
