/*
 * Carries the bid token an adapter returns, which may be null.
 */
package io.privonor.wave.mediation.adapter

public data class BidInfo internal constructor(public val bidToken: String?)
