/*
 * Models the display settings for a fullscreen ad: video and endCard are both required, while
 * every button and the completion type inside them may be null. Each class is marked for generated
 * JSON adapters.
 */
package io.privonor.wave.dsp.domain.fullscreen

import io.privonor.wave.JsonClass
import io.privonor.wave.dsp.domain.ImageResource

@JsonClass(generateAdapter = true)
data class UIOptions(
    val video: Video,
    val endCard: EndCard
) {
    @JsonClass(generateAdapter = true)
    data class Video(
        val installButton: InstallButton?,
        val skipButton: SkipButton?,
        val completionType: CompletionType?
    ) {
        enum class CompletionType {
            SKIP,
            LOOP,
            FREEZE
        }

        @JsonClass(generateAdapter = true)
        data class InstallButton(
            val icon: ImageResource,
            val timeout: Long
        )
    }

    @JsonClass(generateAdapter = true)
    data class EndCard(
        val hide: Boolean,
        val skipButton: SkipButton?,
    )

    /**
     * Used by both Video and EndCard, so a change here affects both.
     */
    @JsonClass(generateAdapter = true)
    data class SkipButton(
        val type: SkipButtonType,
        val timeout: Long?
    ) {
        enum class SkipButtonType {
            FAST_FORWARD,
            SKIP,
            CLOSE
        }
    }
}
