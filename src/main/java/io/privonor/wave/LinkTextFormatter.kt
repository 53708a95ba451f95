/*
 * Turns text with [label](url) links into a SpannableString. parseLinks strips the markup and
 * records where each label falls, shifted back by the characters removed for earlier links.
 * buildSpannable then places a UrlClickSpan with the given color over each label.
 */
package io.privonor.wave

import android.text.SpannableString

class LinkTextFormatter(
    text: String,
    private val color: Int,
    private val onUrlClick: (String) -> Unit
) {
    val spannedText: SpannableString = buildSpannable(text)

    private fun parseLinks(input: String): Pair<String, Map<String, MatchGroup>> {
        val regex = Regex("""\[(.*?)\]\((.*?)\)""")
        val matches = regex.findAll(input)
        val linkMap = mutableMapOf<String, MatchGroup>()
        var updatedText = input
        // Each link written as plain text shortens the text before the next one by this much
        var removed = 0
        matches.forEach {

            val matchText = it.value
            it.groups.let { groups ->
                if (groups.size == 3) {
                    val linkText = it.destructured.match.groupValues[1]
                    val url = it.destructured.match.groupValues[2]
                    val range = groups[1]!!
                    linkMap[url] = MatchGroup(range.value, (range.range.first - removed)..(range.range.last - removed))
                    removed += matchText.length - linkText.length
                    updatedText = updatedText.replaceFirst(matchText, linkText)
                }
            }
        }
        return Pair(updatedText, linkMap)
    }

    private fun buildSpannable(inputText: String): SpannableString {
        val (cleanedText, urls) = parseLinks(inputText)
        val spannableString = SpannableString(cleanedText)
        urls.forEach { (url, linkText) ->
            val range = linkText.range
            // The stored range still includes this link's own "[" offset. So start steps back one
            // and last serves as the exclusive end: 5..8 becomes the span 4 to 8, which is exactly
            // "docs" in "See docs now".
            val start = range.first - 1
            val end = range.last
            spannableString.setSpan(UrlClickSpan(url, color, onUrlClick), start, end, 0)
        }
        return spannableString
    }
}
