package io.privonor.wave

sealed class SettingsAction {

    data class EnableAll(val checked: Boolean) : SettingsAction()

    sealed class PartnerAction : SettingsAction() {
        data class SwitchChange(val partner: AdHeaderBase, val checked: Boolean) : PartnerAction()
        data class LegSwitchChange(val partner: AdHeaderBase, val checked: Boolean) : PartnerAction()
    }

    sealed class AdPrefAction : SettingsAction() {
        data class SwitchChange(val adPref: AdPref, val checked: Boolean) : AdPrefAction()
        data class LegSwitchChange(val adPref: AdPref, val checked: Boolean) : AdPrefAction()
    }

    data class NavigateTo(val nav: SettingsNavigation) : SettingsAction()
}
