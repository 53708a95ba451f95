/*
 * Actions raised from the ad preference screens, split into in-app navigation and link actions
 * that open a URL or a partner's data categories.
 */
package io.privonor.wave

sealed class AdPrefAction {

    sealed class NavigationAction : AdPrefAction() {
        data class LearnMore(val adPref: AdPref) : NavigationAction()
        data object PartnersView : NavigationAction()
    }

    sealed class LinkAction : AdPrefAction() {
        data class LaunchUrl(val url: String) : LinkAction()
        data class DataCategory(val adPartner: AdHeaderBase) : LinkAction()
    }

}
