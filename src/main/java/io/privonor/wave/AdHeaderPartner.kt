package io.privonor.wave

/**
 * Header item of the partner list.
 *
 * @property allEnabled Whether all partners are enabled
 * @property switchTitle Title of the switch
 * @property description Description text of the header
 * @property partnerHeaderText Header text of the partner list
 */
data class AdHeaderPartner(
    val allEnabled: Boolean,
    val switchTitle: String,
    val description: String,
    val partnerHeaderText: String,
) : AdHeaderBase(-9999, partnerHeaderText, switchTitle, allEnabled)
