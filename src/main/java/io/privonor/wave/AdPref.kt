/*
 * Immutable value for one consent preference row: its key, title, description and vendor texts,
 * tab type, and flags for the switch, legInt switch and visibility.
 */
package io.privonor.wave

data class AdPref(
    val key: String,
    val title: String,
    val type: ConsentTab,
    val switchEnabled: Boolean,
    val legIntSwitchEnabled: Boolean,
    val hasVendorWithLegInt: Boolean,
    val switchVisible: Boolean,
    val description: String,
    val vendorText: String,
    val showLearnMore: Boolean,
    val legDescription: String?,
    val legIntTitle: String?,
    val vendorPurposeVisible: Boolean,
)
