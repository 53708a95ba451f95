/*
 * One vendor record; otherPartnerId may be null, and the mutable enabled starts false.
 */
package io.privonor.wave.tcf

import io.privonor.wave.w6

@w6
data class GoogleVendor(val id: Int,
                        val name: String,
                        val privacyPolicy: String,
                        val otherPartnerId: Int?,
                        var enabled: Boolean = false)
