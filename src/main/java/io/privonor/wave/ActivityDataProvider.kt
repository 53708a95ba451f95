/*
 * Passes an activity to a single delegating call and returns the resulting byte array.
 */
package io.privonor.wave

import android.app.Activity

class ActivityDataProvider {

    fun provideActivityData(activity: Activity): ByteArray = ActivityHandler.a(activity)

}
