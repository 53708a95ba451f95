package io.adn.sdk.internal.data.dto

import kotlinx.serialization.Serializable

/**
 * Layout configuration of one creative (an entry of [AdConfigDto.s]); every value is a string code
 * that BidResponseMapper turns into the domain AdCreativeConfig.
 */
@Serializable
internal data class CreativeConfigDto(
    val ac: String? = null, // auto close
    val als: String? = null, // loading strategy
    val lce: String? = null, // loading card enabled
    val prs: String? = null, // redirection strategy
    val skbdd: String? = null, // store overlay display delay
    val skbs: String? = null, // store overlay dismissable
    val cbt: String? = null, // close button type, delay, clickable ratio, position, size, color
    val cbde: String? = null,
    val cbcr: String? = null,
    val cbp: String? = null,
    val cbs: String? = null,
    val cbc: String? = null,
    val mbp: String? = null, // mute button position, size, color
    val mbs: String? = null,
    val mbc: String? = null,
    val prbp: String? = null, // privacy button position, size, color
    val prbs: String? = null,
    val prbc: String? = null,
    val ctabe: String? = null, // CTA button enabled, position, size, text color, color
    val ctabp: String? = null,
    val ctabs: String? = null,
    val ctatc: String? = null,
    val ctabc: String? = null,
    val pbe: String? = null, // progress bar enabled, position, color
    val pbp: String? = null,
    val pbc: String? = null,
)
