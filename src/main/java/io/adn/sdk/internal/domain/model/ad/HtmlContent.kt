package io.adn.sdk.internal.domain.model.ad

/**
 * The HTML of an HTML scene: given inline in the creative, or at a URL to download.
 */
internal sealed interface HtmlContent {
    data class Inline(val content: String) : HtmlContent

    data class FromUrl(val url: String) : HtmlContent
}
