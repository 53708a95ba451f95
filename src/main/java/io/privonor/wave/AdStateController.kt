/*
 * Concrete ad state handler that passes all of its collaborators unchanged to AdHandler and adds
 * no behaviour of its own.
 */
package io.privonor.wave

import io.privonor.wave.mediation.adapter.AdapterStateHolder

internal class AdStateController(
    adRepository: AdRequestManager,
    adapterStateHolder: AdapterStateHolder,
    sentryReport: SentryReport,
    tcfPresentation: ConsentManager,
    adStateNotifier: AdEventDispatcher2,
    sharedPref: LifecycleTracker,
) : AdHandler(adRepository, adapterStateHolder, sentryReport, tcfPresentation, adStateNotifier, sharedPref)
