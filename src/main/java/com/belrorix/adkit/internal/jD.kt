package com.belrorix.adkit.internal

import android.util.Log

/** A throwable as text for the log. */
object jD {
    fun a(throwable: Throwable): String = Log.getStackTraceString(throwable)
}
