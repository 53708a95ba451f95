/*
 * Models an Ad's one child: either a Wrapper or an InLine.
 */
package io.adn.sdk.internal.data.dto

internal sealed interface VastAdChildDto {
    data class Wrapper(val wrapper: VastWrapperDto) : VastAdChildDto
    data class InLine(val inline: VastInLineDto) : VastAdChildDto
}
