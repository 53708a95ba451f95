/*
 * Holds one extra ad partner's display text, privacy link and Google flag.
 */
package io.privonor.wave

/**
 * Id, key, name and checked are also passed to AdHeaderBase.
 */
data class AdditionalAdPartner(
    override val partnerId: Int,
    override val partnerKey: String,
    val name: String,
    val description: String,
    val privacyPolicyUrl: String,
    val checked: Boolean,
    val isGoogle: Boolean
) : AdHeaderBase(partnerId, partnerKey, name, checked)
