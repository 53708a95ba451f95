/*
 * Groups a view with its OMID friendly-obstruction purpose and description.
 */
package io.privonor.wave

import android.view.View
import com.iab.omid.library.adjoeio.adsession.FriendlyObstructionPurpose

internal class ObstructionInfo internal constructor(
    val view: View, val purpose: FriendlyObstructionPurpose, val description: String
)
