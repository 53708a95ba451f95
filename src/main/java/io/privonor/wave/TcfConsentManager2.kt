package io.privonor.wave

import io.privonor.wave.tcf.TCFModel

class TcfConsentManager2(
    private val tcfLoader: TcfConsentManager,
    private val tcfRepository: TcfRepository,
    private val tcfGenerator: TcfStringBuilder,
) {

    private fun acceptAllVendors(layer: Int) {
        // Accept all vendors
        ConsentTab.entries.forEach { tabType ->
            tcfModel?.tcfConfig?.gvl?.getMapByType(tabType)?.values?.forEach { group ->
                group.setEnabled(true)
            }
        }

        tcfModel?.tcfConfig?.gvl?.vendors?.entries?.forEach { vendor ->
            vendor.value.setEnabled(enabled = true)
        }

        tcfModel?.tcfConfig?.additionalVendors?.entries?.forEach { vendor ->
            vendor.value.setEnabled(true)
        }

        tcfModel?.tcfConfig?.googleVendors?.entries?.forEach { vendor ->
            vendor.value.setEnabled(true)
        }

        // Generate and save TCF string
        persistConsent(layer)
    }

    private fun persistConsent(layer: Int) {
        tcfModel?.let {
            tcfGenerator.buildTcString(tcfModel = it, layer)?.let { consentModel ->
                tcfRepository.save(consentModel)
            }
        }
    }

    private val tcfModel: TCFModel?
        get() = tcfLoader.getModel()

    fun onConsentState(state: ConsentChoice) {
        when (state) {
            is ConsentChoice.AcceptAll -> {
                acceptAllVendors(state.layer)
            }

            is ConsentChoice.WithdrawConsent -> {
                rejectAllVendors()
            }

            is ConsentChoice.ConfirmChoices -> {
                persistConsent(state.layer)
            }
        }
    }

    private fun rejectAllVendors() {
        ConsentTab.entries.forEach { tabType ->
            tcfModel?.tcfConfig?.gvl?.getMapByType(tabType)?.values?.forEach { group ->
                group.setEnabled(false)
            }
        }

        tcfModel?.tcfConfig?.gvl?.vendors?.entries?.forEach { vendor ->
            vendor.value.setEnabled(enabled = false)
        }

        tcfModel?.tcfConfig?.additionalVendors?.entries?.forEach { vendor ->
            vendor.value.setEnabled(false)
        }

        tcfModel?.tcfConfig?.googleVendors?.entries?.forEach { vendor ->
            vendor.value.setEnabled(false)
        }

        persistConsent(2)
    }
}
