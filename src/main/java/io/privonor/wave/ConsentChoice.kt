/*
 * Sealed set of consent decisions; the first two carry a layer number.
 */
package io.privonor.wave

sealed class ConsentChoice {
    data class AcceptAll(val layer: Int) : ConsentChoice()
    data class ConfirmChoices(val layer: Int) : ConsentChoice()
    data object WithdrawConsent : ConsentChoice()
}
