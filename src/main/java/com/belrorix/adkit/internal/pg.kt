/*
 * Writes the kit's log lines to Android's log at info priority.
 */
package com.belrorix.adkit.internal

import android.util.Log

/** The kit's log. */
class pg {
    fun ads(tag: String, message: String) {
        Log.i(tag, message)
    }
}
