/*
 * Passes its eight collaborators unchanged to BannerController and adds no members, so all banner
 * behaviour comes from that base class.
 */
package io.privonor.wave

import io.privonor.wave.mediation.adapter.AdapterStateHolder

internal class BannerAdapterImpl(
    adRepository: AdRequestManager,
    adapterStateHolder: AdapterStateHolder,
    sentryReport: SentryReport,
    bannerDrawer: BannerContainerManager,
    adStateNotifier: AdStateNotifier,
    sharedPref: PreferenceStore,
    refresher: KeyedDebouncer,
    activityLifecycleNotifier: ActivityLifecycleNotifier
) : BannerController(
    adRepository,
    adapterStateHolder,
    sentryReport,
    bannerDrawer,
    adStateNotifier,
    sharedPref,
    refresher,
    activityLifecycleNotifier
)
