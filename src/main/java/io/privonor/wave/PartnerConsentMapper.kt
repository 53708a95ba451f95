/*
 * Turns the consent manager's TCF model into list items for the partner preference screen, and
 * writes the user's choices back into that same model. Every model read goes through getTcfModel,
 * so the list builders and applySelections work on the vendor objects held by tcfLoader.model, and
 * later reads see any change made by applySelections or setConsent. The builders take a tcfString
 * lookup for localized text and an allEnabled flag that turns every switch on. A missing model,
 * config or vendor map gives an empty list or null text, not an error.
 */
package io.privonor.wave

import io.privonor.wave.tcf.AdditionalVendor
import io.privonor.wave.tcf.TCFModel
import io.privonor.wave.tcf.Vendor
import io.privonor.wave.tcf.ui.datacategory.DataCategory

class PartnerConsentMapper(private val tcfLoader: TcfConsentManager) {

    /**
     * Builds one AdPrefPartner per GVL vendor. It returns an empty list when the model, config,
     * gvl or vendor map is null. The retention text is looked up once here and reused for every
     * vendor's purpose lines.
     */
    internal fun getVendorItems(allEnabled: Boolean, tcfString: (Int) -> String): List<AdPrefPartner> {
        val dataRetentionDescription = tcfString(R.string.consent_data_retention_info)
        // The vendor map becomes (key, vendor) pairs, so partnerKey keeps the map key used later
        // by applySelections, setConsent and getDataCategories. The pairs are then sorted by
        // vendor name.
        return getTcfModel()?.tcfConfig?.gvl?.vendors?.toList()?.sortedWith(VendorNameComparator())?.map {
            val urls = getVendorUrl(it.second)
            val legintPurposes = getFeatureNames(it.second)
            // The legInt block is built only when getFeatureNames finds at least one name for the
            // vendor's legIntPurposes. Otherwise it stays null, and applySelections then keeps the
            // vendor's current legIntEnabled.
            AdPrefPartner(
                partnerId = it.second.id,
                partnerKey = it.first,
                partnerName = it.second.name,
                partnerSwitchEnabled = if (allEnabled) true else it.second.enabled,
                vendorUrl = urls?.legIntClaim,
                privacyUrl = urls?.privacy,
                purposeTitle = tcfString(R.string.consent_consent_based_purposes),
                purposeDesc = getPurposeDescriptions(it.second, dataRetentionDescription),
                specialPurposeTitle = tcfString(R.string.consent_special_purposes_section_header),
                specialPurposeDesc = getFeatureDescriptions(it.second, dataRetentionDescription),
                featureTitle = tcfString(R.string.consent_features_section_header),
                featureDesc = getPurposeNames(it.second),
                specialFeatureTitle = tcfString(R.string.consent_special_features_section_header),
                specialFeatureDesc = getSpecialPurposeNames(it.second),
                dataCategoryText = tcfString(R.string.consent_categories_of_data_button),
                privacyPolicyButtonText = tcfString(R.string.consent_view_partner_pp_button),
                legInt = if (legintPurposes != null)
                    AdPartnerLegInt(
                        legIntEnabled = it.second.legIntEnabled,
                        legIntListDesc = legintPurposes,
                        consentLegTitle = tcfString(R.string.consent_legitimate_interest_section_header),
                        consentLegDesc = String.format(tcfString(R.string.consent_legitimate_interest_description), it.second.name),
                        legExplanationText = tcfString(R.string.consent_partners_legitimate_interest_explanation),
                        legIntTitle = tcfString(R.string.consent_legitimate_interest)
                    )
                else
                    null
            )
        } ?: emptyList()
    }

    /**
     * Lists non-GVL partners. These are the config's additional vendors plus the Google vendors
     * that have no otherPartnerId, each marked with isGoogle so applySelections can write back to
     * the right map.
     */
    internal fun getAdditionalVendorItems(allEnabled: Boolean, tcfString: (Int) -> String): List<AdditionalAdPartner> {
        // This copies the model's map, so the putAll below never changes
        // tcfConfig.additionalVendors itself.
        val additionalVendors = getTcfModel()?.tcfConfig?.additionalVendors?.toMutableMap() ?: mutableMapOf()
        // Google vendors without a partner id elsewhere are listed as additional vendors
        val googleWithoutId = getTcfModel()?.tcfConfig?.googleVendors?.filter { it.value.otherPartnerId == null }?.map {
            it.key to AdditionalVendor(
                id = it.value.id,
                name = it.value.name,
                pp = it.value.privacyPolicy,
                enabled = it.value.enabled,
                isGoogle = true
            )
        }?.toMap() ?: mapOf()
        // A Google entry whose key matches an additional vendor key replaces that entry in the
        // copy.
        additionalVendors.putAll(googleWithoutId)
        return additionalVendors.map {
            AdditionalAdPartner(
                partnerId = it.value.id,
                partnerKey = it.key,
                name = it.value.name,
                description = tcfString(R.string.consent_view_partner_pp_button),
                privacyPolicyUrl = it.value.pp,
                checked = if (allEnabled) true else it.value.enabled,
                isGoogle = it.value.isGoogle
            )
        }
    }

    /**
     * Returns the GVL data categories whose id appears in the vendor's dataDeclaration. It returns
     * an empty list when the gvl, the vendor or the categories are missing.
     */
    internal fun getDataCategories(adPartner: AdHeaderBase): List<DataCategory> {
        val gvl = getTcfModel()?.tcfConfig?.gvl ?: return emptyList()
        val vendor = gvl.vendors?.get(adPartner.partnerKey) ?: return emptyList()
        return gvl.dataCategories?.filterValues {
            vendor.dataDeclaration?.contains(it.id) == true
        }?.map {
            DataCategory(it.value.name, it.value.description)
        } ?: emptyList()
    }

    /**
     * Copies the switch states from the screen back into the vendor objects of the model. The
     * items for each list type must be of the matching subclass, because the casts below throw
     * otherwise.
     */
    internal fun applySelections(adPartnerMap: Map<PartnerListItemType, List<AdHeaderBase>>) {
        adPartnerMap.forEach { (key, value) ->
            when(key) {
                PartnerListItemType.Header -> {
                    // The Header list must not be empty, since first() throws on an empty list. If
                    // the header is on, everyone gets consent, and the non-local return leaves
                    // applySelections at once, so any entries not yet handled are skipped.
                    if (value.first().enabled) {
                        tcfLoader.setConsentForAll(true)
                        return
                    }
                }
                PartnerListItemType.Partner -> {
                    value.forEach { adHeaderBase ->
                        getTcfModel()?.tcfConfig?.gvl?.vendors?.get(adHeaderBase.partnerKey)?.let { vendor ->
                            vendor.enabled = adHeaderBase.enabled
                            // Items with no legInt block keep the vendor's current legIntEnabled
                            // instead of being reset.
                            val legInt = (adHeaderBase as AdPrefPartner).legInt
                            vendor.legIntEnabled = legInt?.legIntEnabled ?: vendor.legIntEnabled
                        }
                    }
                }
                PartnerListItemType.AdditionalPartner -> {
                    value.forEach { adHeaderBase ->
                        val additionalAdPartner = adHeaderBase as AdditionalAdPartner
                        if (additionalAdPartner.isGoogle) {
                            getTcfModel()?.tcfConfig?.googleVendors?.get(adHeaderBase.partnerKey)?.let { vendor ->
                                vendor.enabled = adHeaderBase.enabled
                            }
                        } else {
                            getTcfModel()?.tcfConfig?.additionalVendors?.get(adHeaderBase.partnerKey)?.let { vendor ->
                                vendor.enabled = adHeaderBase.enabled
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }

    private fun getLanguageCode(): String? {
        return tcfLoader.getConfigLanguage()
    }

    private fun getTcfModel(): TCFModel? {
        return tcfLoader.model
    }

    /**
     * Changes only legIntEnabled for the matching GVL vendor. If the partner key is not found,
     * nothing happens.
     */
    internal fun setConsent(partner: AdHeaderBase, consent: Boolean) {
        val vendor = getTcfModel()?.tcfConfig?.gvl?.vendors?.get(partner.partnerKey)
        vendor?.legIntEnabled = consent
    }

    /**
     * Builds a bulleted list of the vendor's purposes, using the names from the GVL. Ids the GVL
     * lacks are dropped. If no name is left, the result is null. For example, names A and B join
     * to "\n • A\n • B\n\n".
     */
    private fun getPurposeDescriptions(vendor: Vendor, dataRetentionDescription: String): String? {
        val gvl = getTcfModel()?.tcfConfig?.gvl ?: return null
        return vendor.purposes?.mapNotNull {
            gvl.purposes?.get(it.toInt().toString())?.run {
                var entry = this.name
                // Per-purpose retention falls back to the vendor's standard retention
                val retentionMap = vendor.dataRetention?.purposes
                val stdRetention = vendor.dataRetention?.stdRetention
                // Example: purposes map {"1": 30} with stdRetention 90 gives 30 for purpose 1 and
                // 90 for purpose 2. With neither value set the result is 0, and no retention
                // suffix is added.
                val retention = retentionMap?.get(it.toInt().toString()) ?: stdRetention ?: 0
                if (retention > 0) {
                    entry = name + ". " + String.format(dataRetentionDescription, retention)
                }
                entry
            }
        }?.takeIf { it.isNotEmpty() }?.joinToString("\n \u2022 ", "\n \u2022 ", "\n\n")
    }

    /**
     * Works like getPurposeDescriptions, but over the vendor's specialPurposes. It uses the GVL
     * specialPurposes names and the specialPurposes retention map.
     */
    private fun getFeatureDescriptions(vendor: Vendor, dataRetentionDescription: String): String? {
        val gvl = getTcfModel()?.tcfConfig?.gvl ?: return null
        return vendor.specialPurposes?.mapNotNull {
            gvl.specialPurposes?.get(it.toInt().toString())?.run {
                var entry = this.name
                // Per-purpose retention falls back to the vendor's standard retention
                val retentionMap = vendor.dataRetention?.specialPurposes
                val stdRetention = vendor.dataRetention?.stdRetention
                val retention = retentionMap?.get(it.toInt().toString()) ?: stdRetention ?: 0
                if (retention > 0) {
                    entry = name + ". " + String.format(dataRetentionDescription, retention)
                }
                entry
            }
        }?.takeIf { it.isNotEmpty() }?.joinToString("\n \u2022 ", "\n \u2022 ", "\n\n")
    }

    /**
     * Names and bullets the vendor's features from the GVL features map. The result is null when
     * no name is found.
     */
    private fun getPurposeNames(vendor: Vendor) =
        getTcfModel()?.tcfConfig?.gvl?.let { gvl ->
            vendor.features?.mapNotNull {
                gvl.features?.get(it.toInt().toString())?.name
            }?.takeIf { it.isNotEmpty() }?.joinToString("\n \u2022 ", "\n \u2022 ", "\n\n")
        }

    /**
     * Names and bullets the vendor's specialFeatures from the GVL specialFeatures map. The result
     * is null when no name is found.
     */
    private fun getSpecialPurposeNames(vendor: Vendor) =
        getTcfModel()?.tcfConfig?.gvl?.let { gvl ->
            vendor.specialFeatures?.mapNotNull {
                gvl.specialFeatures?.get(it.toInt().toString())?.name
            }?.takeIf { it.isNotEmpty() }?.joinToString("\n \u2022 ", "\n \u2022 ", "\n\n")
        }

    /**
     * Names the vendor's legIntPurposes from the GVL purposes map. A non-null result is what makes
     * getVendorItems attach a legInt block.
     */
    private fun getFeatureNames(vendor: Vendor) =
        getTcfModel()?.tcfConfig?.gvl?.let { gvl ->
            vendor.legIntPurposes?.mapNotNull {
                gvl.purposes?.get(it.toInt().toString())?.name
            }?.takeIf { it.isNotEmpty() }?.joinToString("\n \u2022 ", "\n \u2022 ", "\n\n")
        }

    // Prefers the URL in the configured language, otherwise the first one
    private fun getVendorUrl(partner: Vendor) =
        partner.urls.let { urls ->
            if (urls.isEmpty()) {
                null
            } else {
                // getLanguageCode is called again for each URL that is checked. If the configured
                // language is null, only URLs whose langId is also null will match.
                urls.find { url -> url.langId == getLanguageCode() } ?: urls.firstOrNull()
            }
        }

    // Orders vendors by name, ignoring case
    class VendorNameComparator : Comparator<Pair<String, Vendor>> {
        override fun compare(o1: Pair<String, Vendor>, o2: Pair<String, Vendor>): Int {
            // Both names are lowercased before comparing, so "beta" sorts before "Gamma".
            // sortedWith is stable, so names that are equal ignoring case keep their map order.
            return compareValues(o1.second.name.lowercase(), o2.second.name.lowercase())
        }
    }
}
