package io.privonor.wave

/**
 * A row of the partner list: the header with its enable-all switch, an IAB vendor or another
 * partner. [partnerKey] is the row's key in the vendor maps of the TCF model, [enabled] its switch.
 */
abstract class AdHeaderBase(
    open val partnerId: Int,
    open val partnerKey: String,
    open val partnerName: String,
    val enabled: Boolean
)
