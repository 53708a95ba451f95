package io.privonor.wave

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

internal object ActivityUtils {
    /** The activity a view's context belongs to, unwrapping context wrappers; null when there is none. */
    tailrec fun findActivity(context: Context): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }
}
