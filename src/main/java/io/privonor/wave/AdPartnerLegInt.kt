/*
 * Immutable data class holding the legIntEnabled flag together with five string fields.
 */
package io.privonor.wave

internal data class AdPartnerLegInt(
    val legIntEnabled: Boolean,
    val legIntListDesc: String,
    val consentLegTitle: String,
    val consentLegDesc: String,
    val legExplanationText: String,
    val legIntTitle: String
)
