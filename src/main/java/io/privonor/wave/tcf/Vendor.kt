/*
 * Holds one vendor's declared purposes, features, cookie use, retention and URLs, plus two mutable
 * consent flags, and can merge its purpose lists for a consent tab.
 */
package io.privonor.wave.tcf

import io.privonor.wave.ConsentTab
import io.privonor.wave.JsonClass

@JsonClass(generateAdapter = true)
data class Vendor(
    val id: Int,
    val name: String,
    val purposes: List<Int>?,
    val legIntPurposes: List<Int>?,
    val flexiblePurposes: List<Int>?,
    val specialPurposes: List<Int>?,
    val features: List<Int>?,
    val specialFeatures: List<Int>?,
    val cookieMaxAgeSeconds: Int?,
    val usesCookies: Boolean,
    val cookieRefresh: Boolean,
    val usesNonCookieAccess: Boolean,
    val dataRetention: DataRetention?,
    val urls: List<VendorURL>,
    val dataDeclaration: List<Int>?,
    val deviceStorageDisclosureUrl: String?,

    var enabled: Boolean = false,
    /**
     * Certain Vendors can enable/disable their Leg-Int data usage
     * separately from [enabled]
     */
    var legIntEnabled: Boolean = false
) {
    /**
     * For PURPOSES the result is the union of purposes and legIntPurposes in first-seen order
     * without duplicates, e.g. [1,2] and [2,3] give [1,2,3]. If purposes is null the result is
     * null even when legIntPurposes is not. Other tabs return their list unchanged.
     */
    fun getItemsOfType(type: ConsentTab): List<Int>? = when (type) {
        ConsentTab.PURPOSES -> {
            val legImPurposes = purposes?.toMutableSet()
            legImPurposes?.addAll(legIntPurposes?.toSet() ?: emptySet())
            legImPurposes?.toList()

        }

        ConsentTab.SPECIAL_PURPOSES -> specialPurposes
        ConsentTab.FEATURES -> features
        ConsentTab.SPECIAL_FEATURES -> specialFeatures
    }
}
