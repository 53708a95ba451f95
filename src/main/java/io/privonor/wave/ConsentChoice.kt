package io.privonor.wave

internal sealed class ConsentChoice {
    data class AcceptAll(val layer: Int) : ConsentChoice()
    data class ConfirmChoices(val layer: Int) : ConsentChoice()
    data object WithdrawConsent : ConsentChoice()
}
