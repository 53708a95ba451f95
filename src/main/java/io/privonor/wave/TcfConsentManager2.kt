/*
 * Applies a consent choice to the TCF model held by the loader, then builds a TC string and saves
 * it. Accept-all enables every tab group and every vendor list, withdrawal disables them, and
 * confirm saves the flags as they already are. Flags must be set before persistConsent, because
 * the string is built from them. If the loader has no model, nothing changes and nothing is saved.
 */
package io.privonor.wave

import io.privonor.wave.tcf.TCFModel

class TcfConsentManager2 internal constructor(
    private val tcfLoader: TcfConsentManager,
    private val tcfRepository: TcfRepository,
    private val tcfGenerator: TcfStringBuilder,
) {

    private fun acceptAllVendors(layer: Int) {
        // Accept all vendors
        ConsentTab.entries.forEach { tabType ->
            tcfModel?.tcfConfig?.gvl?.getMapByType(tabType)?.values?.forEach { group ->
                group.enabled = true
            }
        }

        tcfModel?.tcfConfig?.gvl?.vendors?.entries?.forEach { vendor ->
            vendor.value.enabled = true
        }

        tcfModel?.tcfConfig?.additionalVendors?.entries?.forEach { vendor ->
            vendor.value.enabled = true
        }

        tcfModel?.tcfConfig?.googleVendors?.entries?.forEach { vendor ->
            vendor.value.enabled = true
        }

        // Generate and save TCF string
        persistConsent(layer)
    }

    private fun persistConsent(layer: Int) {
        tcfModel?.let {
            // When buildTcString returns null, nothing is saved, but any enabled flags set just
            // before stay on the model.
            tcfGenerator.buildTcString(it, layer)?.let { consentModel ->
                tcfRepository.savePrivonorTcfModel(consentModel)
            }
        }
    }

    private val tcfModel: TCFModel?
        get() = tcfLoader.model

    fun onConsentState(state: ConsentChoice) {
        when (state) {
            is ConsentChoice.AcceptAll -> {
                acceptAllVendors(state.layer)
            }

            is ConsentChoice.WithdrawConsent -> {
                rejectAllVendors()
            }

            is ConsentChoice.ConfirmChoices -> {
                // Saves the toggles exactly as the user left them.
                persistConsent(state.layer)
            }
        }
    }

    private fun rejectAllVendors() {
        ConsentTab.entries.forEach { tabType ->
            tcfModel?.tcfConfig?.gvl?.getMapByType(tabType)?.values?.forEach { group ->
                group.enabled = false
            }
        }

        tcfModel?.tcfConfig?.gvl?.vendors?.entries?.forEach { vendor ->
            vendor.value.enabled = false
        }

        tcfModel?.tcfConfig?.additionalVendors?.entries?.forEach { vendor ->
            vendor.value.enabled = false
        }

        tcfModel?.tcfConfig?.googleVendors?.entries?.forEach { vendor ->
            vendor.value.enabled = false
        }

        // A withdrawal carries no layer here, so the save always uses layer 2.
        persistConsent(2)
    }
}
