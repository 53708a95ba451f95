package io.privonor.wave

import android.app.Activity

// Native hooks operating on an activity.
object ActivityHandler {

    external fun a(activity: Activity): ByteArray

    external fun b(activity: Activity)
}
