package io.privonor.wave

import io.privonor.wave.tcf.AdditionalVendor

/**
 * Model for IAB Transparency and Consent Framework data.
 *
 * @property tcString The consent string.
 *
 * @property acString The additional consent string.
 *
 * @property configVersion The configuration version.
 *
 * @property tcfPolicyVersion The TCF policy version.
 *
 * @property tcfApplies Whether the TCF applies.
 *
 * @property publisherCountryCode The publisher's country code.
 *
 * @property purposeOneTreatment Whether purpose one treatment applies.
 *
 * @property enabledVendorsBit Enabled vendors binary representation
 *
 * @property enabledLegIntVendorsBit Enabled legitimate interest vendors binary representation
 *
 * @property enabledPurposesBit Enabled purposes binary representation
 *
 * @property enabledLegIntPurposesBit Enabled legitimate interest purposes binary representation
 *
 * @property enabledSpecialFeaturesBit Enabled special features binary representation
 *
 * @property additionalVendors Additional vendors.
 */
public class TcfModel(

    public val tcString: String,
    public val acString: String,
    public val configVersion: Int?,
    public val tcfPolicyVersion: Int?,
    public val tcfApplies: Boolean?,
    public val publisherCountryCode: String?,
    public val purposeOneTreatment: Boolean?,
    public val enabledVendorsBit: String,
    public val enabledLegIntVendorsBit: String,
    public val enabledPurposesBit: String,
    public val enabledLegIntPurposesBit: String,
    public val enabledSpecialFeaturesBit: String,
    public val additionalVendors: Map<String, AdditionalVendor>?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TcfModel) return false

        if (tcString != other.tcString) return false
        if (acString != other.acString) return false
        if (configVersion != other.configVersion) return false
        if (tcfPolicyVersion != other.tcfPolicyVersion) return false
        if (tcfApplies != other.tcfApplies) return false
        if (publisherCountryCode != other.publisherCountryCode) return false
        if (purposeOneTreatment != other.purposeOneTreatment) return false
        if (enabledVendorsBit != other.enabledVendorsBit) return false
        if (enabledLegIntVendorsBit != other.enabledLegIntVendorsBit) return false
        if (enabledPurposesBit != other.enabledPurposesBit) return false
        if (enabledLegIntPurposesBit != other.enabledLegIntPurposesBit) return false
        if (enabledSpecialFeaturesBit != other.enabledSpecialFeaturesBit) return false
        if (additionalVendors != other.additionalVendors) return false

        return true
    }

    override fun hashCode(): Int {
        var result = tcString.hashCode()
        result = 31 * result + acString.hashCode()
        result = 31 * result + (configVersion?.hashCode() ?: 0)
        result = 31 * result + (tcfPolicyVersion?.hashCode() ?: 0)
        result = 31 * result + (tcfApplies?.hashCode() ?: 0)
        result = 31 * result + (publisherCountryCode?.hashCode() ?: 0)
        result = 31 * result + (purposeOneTreatment?.hashCode() ?: 0)
        result = 31 * result + enabledVendorsBit.hashCode()
        result = 31 * result + enabledLegIntVendorsBit.hashCode()
        result = 31 * result + enabledPurposesBit.hashCode()
        result = 31 * result + enabledLegIntPurposesBit.hashCode()
        result = 31 * result + enabledSpecialFeaturesBit.hashCode()
        result = 31 * result + (additionalVendors?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PrivonorTCFModel(tcString=$tcString, " +
            "acString=$acString, " +
            "configVersion=$configVersion, " +
            "tcfPolicyVersion=$tcfPolicyVersion, " +
            "tcfApplies=$tcfApplies, " +
            "publisherCountryCode=$publisherCountryCode, " +
            "purposeOneTreatment=$purposeOneTreatment, " +
            "enabledVendorsBit=$enabledVendorsBit, " +
            "enabledLegIntVendorsBit=$enabledLegIntVendorsBit, " +
            "enabledPurposesBit=$enabledPurposesBit, " +
            "enabledLegIntPurposesBit=$enabledLegIntPurposesBit, " +
            "enabledSpecialFeaturesBit=$enabledSpecialFeaturesBit, " +
            "additionalVendors=$additionalVendors)"
    }
}
