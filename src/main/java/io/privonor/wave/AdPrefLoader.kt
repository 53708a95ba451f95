package io.privonor.wave

/**
 * Gives the consent dialog its rows, one [AdPref] per purpose, special purpose, feature and special
 * feature of the vendor list that [tcfLoader] holds, and writes the user's choices back into it.
 * "Consent" here is the partners' switch: all vendors of the model enabled.
 */
internal class AdPrefLoader(private val tcfLoader: TcfConsentManager) {

    /** Runs [ready] once the TCF model is loaded. */
    fun loadAsync(ready: () -> Unit) = tcfLoader.onReady(ready)

    /** Whether a consent string is stored, so that consent can be withdrawn. */
    fun loadAdPrefs(): Boolean = tcfLoader.isInitialized

    /** The language of the dialog's texts. */
    fun currentLocale(): String? = tcfLoader.getTranslationsLanguage()

    fun hasStoredConsent(): Boolean {
        val config = tcfLoader.model?.tcfConfig ?: return false
        return config.gvl.vendors.values.all { it.enabled } &&
            config.additionalVendors.values.all { it.enabled } &&
            config.googleVendors.values.all { it.enabled }
    }

    fun saveFlag(enabled: Boolean) = tcfLoader.setConsentForAll(enabled)

    fun loadVendors(tcfString: (Int) -> String): Map<ConsentTab, List<AdPref>> {
        val gvl = tcfLoader.model?.tcfConfig?.gvl ?: return emptyMap()
        val vendors = gvl.vendors.values
        return ConsentTab.entries.associateWith { tab ->
            gvl.getMapByType(tab).orEmpty().entries.sortedBy { it.value.id }.map { (key, item) ->
                val vendorCount = vendors.count { it.getItemsOfType(tab)?.contains(item.id) == true }
                AdPref(
                    key = key,
                    title = item.name,
                    type = tab,
                    switchEnabled = item.enabled,
                    legIntSwitchEnabled = item.legIntEnabled,
                    hasVendorWithLegInt = vendors.any { it.legIntPurposes?.contains(item.id) == true },
                    switchVisible = tab == ConsentTab.PURPOSES || tab == ConsentTab.SPECIAL_FEATURES,
                    description = item.description,
                    vendorText = String.format(tcfString(R.string.consent_number_of_vendors_per_purpose), vendorCount),
                    showLearnMore = item.illustrations.isNotEmpty(),
                    legDescription = tcfString(R.string.consent_partners_legitimate_interest_description),
                    legIntTitle = tcfString(R.string.consent_legitimate_interest_toggle),
                    vendorPurposeVisible = vendorCount > 0,
                )
            }
        }.filterValues { it.isNotEmpty() }
    }

    fun saveVendors(prefs: Map<ConsentTab, List<AdPref>>) {
        val gvl = tcfLoader.model?.tcfConfig?.gvl ?: return
        prefs.forEach { (tab, items) ->
            items.forEach { pref ->
                gvl.getMapByType(tab)?.get(pref.key)?.apply {
                    enabled = pref.switchEnabled
                    legIntEnabled = pref.legIntSwitchEnabled
                }
            }
        }
    }

    /** The illustrations of the row's item, as a bullet list; null when it has none. */
    fun linkFor(adPref: AdPref): String? =
        tcfLoader.model?.tcfConfig?.gvl?.getMapByType(adPref.type)?.get(adPref.key)
            ?.illustrations?.takeIf { it.isNotEmpty() }?.formatBulletList()
}
