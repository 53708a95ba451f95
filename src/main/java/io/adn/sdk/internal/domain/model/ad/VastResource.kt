/*
 * Models three alternative resource kinds, each carrying a priority: Image defaults to 0, IFrame
 * to 1 and Html to 2.
 */
package io.adn.sdk.internal.domain.model.ad

internal sealed interface VastResource {

    /**
     * Each subtype supplies its own default, which callers may override per instance.
     */
    val priority: Int

    data class Image(
        val url: String,
        override val priority: Int = 0
    ): VastResource

    data class IFrame(
        val url: String,
        override val priority: Int = 1
    ): VastResource

    data class Html(
        val content: String,
        override val priority: Int = 2
    ): VastResource
}
