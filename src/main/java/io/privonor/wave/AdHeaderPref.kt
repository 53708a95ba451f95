/*
 * Immutable header state for ad preferences: an all-enabled flag with switch title and
 * description.
 */
package io.privonor.wave

data class AdHeaderPref(val isAllEnabled: Boolean, val switchTitle: String, val description: String)
