/*
 * Describes the user actions a settings screen can raise: a master toggle, partner and
 * ad-preference switches, and navigation. Nested sealed groups let handlers match all partner or
 * ad-preference actions at once.
 */
package io.privonor.wave

sealed class SettingsAction {

    data class EnableAllChange(val checked: Boolean) : SettingsAction()

    sealed class PartnerAction : SettingsAction() {
        data class PartnerSwitchChange(val partner: AdHeaderBase, val checked: Boolean) : PartnerAction()
        data class LegSwitchPartnerChange(val partner: AdHeaderBase, val checked: Boolean) : PartnerAction()
    }

    sealed class AdPrefAction : SettingsAction() {
        data class AdPrefSwitchChange(val adPref: AdPref, val checked: Boolean) : AdPrefAction()
        data class LegSwitchAdPrefChange(val adPref: AdPref, val checked: Boolean) : AdPrefAction()
    }

    /**
     * nav has the top-level AdPrefAction type, not the nested AdPrefAction group above.
     */
    data class NavigateAction(val nav: io.privonor.wave.AdPrefAction) : SettingsAction()
}
