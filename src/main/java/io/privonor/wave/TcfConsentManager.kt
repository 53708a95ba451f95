/*
 * Holds the TCF consent model from a TcfRepository and restores its enabled and
 * legitimate-interest flags from stored consent strings. loadConsent fetches the model, applies
 * those flags, publishes it and then runs every callback queued by onReady or loadConsent. Once a
 * model exists, onReady runs its callback at once. reset drops the model and pending callbacks, so
 * callbacks queue again until the next successful load.
 */
package io.privonor.wave

import io.privonor.wave.tcf.TCFModel

class TcfConsentManager internal constructor(
    private val tcfRepository: TcfRepository
) {
    private var tcfModel: TCFModel? = null

    var isInitialized: Boolean = false
        private set

    private val readyCallbacks = mutableListOf<() -> Unit>()

    fun onReady(ready: () -> Unit) {
        // The null check and the enqueue share the lock that loadConsent uses to publish, so each
        // callback is either drained by the load or run here.
        val queued = synchronized(readyCallbacks) { tcfModel == null && readyCallbacks.add(ready) }
        if (!queued) {
            ready()
        }
    }

    /**
     * If the repository returns null, this callback stays queued until a later load succeeds.
     */
    fun loadConsent(ready: () -> Unit) {
        synchronized(readyCallbacks) { readyCallbacks.add(ready) }
        tcfRepository.getTcfModel()?.let {
            applyVendorFlags(it)
            val callbacks = synchronized(readyCallbacks) {
                tcfModel = it
                isInitialized = tcfRepository.isCmpEnabled
                // Callbacks are copied and cleared under the lock but invoked outside it, so the
                // lock is not held while they run.
                readyCallbacks.toList().also { readyCallbacks.clear() }
            }
            callbacks.forEach { callback -> callback() }
        }
    }

    /**
     * Sets default legitimate-interest flags from the vendor list. A stored TC string then
     * overwrites them, and a stored additional-consent string sets the Google vendor flags.
     */
    fun applyVendorFlags(tcfModel: TCFModel) {
        tcfModel.tcfConfig?.gvl?.vendors?.values?.forEach { vendor ->
            vendor.apply {
                legIntEnabled = !legIntPurposes.isNullOrEmpty()
            }
        }

        // A purpose is flagged when any vendor lists its id, e.g. purpose 2 with a vendor listing
        // [2, 7] gets true.
        tcfModel.tcfConfig?.gvl?.purposes?.values?.forEach { purpose ->
            val legIntEnabled = tcfModel.tcfConfig?.gvl?.vendors?.filter {
                it.value.legIntPurposes?.contains(purpose.id) == true
            }?.isNotEmpty() == true

            purpose.legIntEnabled = legIntEnabled
        }

        val oldConsentString = tcfRepository.getTcString()
        if (!oldConsentString.isNullOrEmpty()) {
            applyConsentString(tcfModel, oldConsentString)
        }

        val oldAddtlConsent = tcfRepository.getPurposeString()
        if (!oldAddtlConsent.isNullOrEmpty()) {
            applyAddtlConsent(tcfModel, oldAddtlConsent)
        }
    }

    /**
     * Only vendor enabled flags change, and nothing happens before a model is loaded.
     */
    fun setConsentForAll(status: Boolean) {
        tcfModel?.tcfConfig?.gvl?.vendors?.values?.forEach { v ->
            v.enabled = status
        }
        tcfModel?.tcfConfig?.additionalVendors?.values?.forEach { v ->
            v.enabled = status
        }
        tcfModel?.tcfConfig?.googleVendors?.values?.forEach { v ->
            v.enabled = status
        }
    }

    /**
     * Each flag follows whether the item's id is in the matching list of the parsed string, so ids
     * absent from it become false.
     */
    private fun applyConsentString(tcfModel: TCFModel, oldConsentString: String) {
        val tcString = ConsentStringParser.parse(oldConsentString)
        val enabledAdditionalVendors = tcfRepository.getCustomConsents()

        tcfModel.tcfConfig?.gvl?.purposes?.values?.forEach { purpose ->
            purpose.apply {
                val consent = tcString.purposeConsents.find { it == id }
                enabled = consent != null
            }
        }

        tcfModel.tcfConfig?.gvl?.specialFeatures?.values?.forEach { feature ->
            feature.apply {
                val consent = tcString.specialFeatureOptIns.find { it == id }
                enabled = consent != null
            }
        }

        tcfModel.tcfConfig?.gvl?.purposes?.values?.forEach { purpose ->
            purpose.apply {
                val consent = tcString.purposeLegitimateInterests.find { it == id }
                legIntEnabled = consent != null
            }
        }

        tcfModel.tcfConfig?.gvl?.vendors?.values?.forEach { vendor ->
            vendor.apply {
                val consent = tcString.vendorConsents.find { it == id }
                enabled = consent != null
            }
        }

        tcfModel.tcfConfig?.gvl?.vendors?.values?.forEach { vendor ->
            vendor.apply {
                val legInt = tcString.vendorLegitimateInterests.find { it == id }
                legIntEnabled = legInt != null
            }
        }

        tcfModel.tcfConfig?.additionalVendors?.values?.forEach { vendor ->
            vendor.apply {
                enabled = enabledAdditionalVendors[id] == true
            }
        }
    }

    private fun applyAddtlConsent(tcfModel: TCFModel, oldConsentString: String) {
        // Ids that fail to parse are skipped, and a later segment overrides an earlier one. For
        // example, "2~1.5~x" disables vendor 2 and enables 1 and 5.
        val googleVendors = oldConsentString.split("~")
        googleVendors.forEachIndexed { index, element ->
            val vendors = element.split(".")
            vendors.forEach {
                val vendorId = it.toIntOrNull()
                if (vendorId != null) {
                    // Only the ids of the second "~" segment count as consented
                    tcfModel.tcfConfig?.googleVendors?.get(vendorId.toString())?.apply {
                        enabled = index == 1
                    }
                }
            }
        }
    }

    /**
     * Returns null for a missing or empty description. The partner count is additional vendors
     * plus GVL vendors, e.g. 3 + 40 gives "43". The URL placeholder stays when no publisher URL is
     * set.
     */
    private fun TCFModel.createPrivacyText(maxLength: Int, tcfLinkOnClick: (String) -> Unit): LinkTextFormatter? {
        return tcfConfig?.optInScreenMainDescription?.let { text ->
            if (text.isEmpty()) return null
            val additionalCount = tcfConfig?.additionalVendors?.size ?: 0
            val vendorCount = tcfConfig?.gvl?.vendors?.size ?: 0
            val withPartners = text.replace("{partners-number}", (additionalCount + vendorCount).toString())
            val withUrl = tcf.publisher_privacy_policy_url?.let {
                withPartners.replace("{publisher-pp-url}", it)
            } ?: withPartners
            // Purposes come first, then special features, each sorted by id.
            val purposes = tcfConfig?.gvl?.purposes?.values?.sortedBy { it.id }
                ?.map { it.name.trim().removeSuffix("\n") } ?: emptyList()
            val specialFeatures = tcfConfig?.gvl?.specialFeatures?.values?.sortedBy { it.id }
                ?.map { it.name.removeSuffix("\n") } ?: emptyList()
            val privacyText = withUrl.replace(
                "{list-of-purposes-and-special-features}",
                (purposes + specialFeatures).formatBulletList()
            )
            LinkTextFormatter(privacyText, maxLength, tcfLinkOnClick)
        }
    }

    fun getPrivacyText(maxLength: Int, tcfLinkOnClick: (String) -> Unit): LinkTextFormatter? {
        return tcfModel?.createPrivacyText(maxLength, tcfLinkOnClick)
    }

    /**
     * isInitialized keeps its last value here.
     */
    fun reset() {
        synchronized(readyCallbacks) {
            readyCallbacks.clear()
            tcfModel = null
        }
    }

    val model: TCFModel?
        get() = tcfModel

    fun getTranslationsLanguage(): String? = tcfModel?.tcf?.translations_language
    fun getConfigLanguage(): String? = tcfModel?.tcf?.config_language
}
