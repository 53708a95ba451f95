/*
 * Lets a creative's child be either one Linear or a list of Companions.
 */
package io.adn.sdk.internal.data.dto

internal sealed interface VastCreativeChildDto {
    data class Linear(val linear: VastLinearDto) : VastCreativeChildDto
    data class Companions(val companions: List<VastCompanionDto>) : VastCreativeChildDto
}
