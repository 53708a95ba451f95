package io.privonor.wave

/**
 * An advertising partner with consent and purpose-specific descriptions and URLs.
 */
internal data class AdPrefPartner(
    override val partnerId: Int,
    override val partnerKey: String,
    override val partnerName: String,
    val partnerSwitchEnabled: Boolean,
    val vendorUrl: String?,
    val privacyUrl: String?,
    val purposeTitle: String,
    val purposeDesc: String?,
    val specialPurposeTitle: String,
    val specialPurposeDesc: String?,
    val featureTitle: String,
    val featureDesc: String?,
    val specialFeatureTitle: String,
    val specialFeatureDesc: String?,
    val dataCategoryText: String,
    val privacyPolicyButtonText: String,
    val legInt: AdPartnerLegInt?,
) : AdHeaderBase(partnerId, partnerKey, partnerName, partnerSwitchEnabled)
