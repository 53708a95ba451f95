package io.privonor.wave

data class AdditionalAdPartner(
    override val additionalId: Int,
    override val additionalKey: String,
    override val additionalName: String,
    override val privacyPolicyButtonText: String,
    override val pp: String,
    override val additionalSwitchEnabled: Boolean,
    override val isGoogle: Boolean
) : AdHeaderBase(additionalId, additionalKey, additionalName, additionalSwitchEnabled)
