/*
 * Context and Activity helpers for density conversion and for opening a URI in a Custom Tab.
 */
package io.adn.sdk.internal.common.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

fun Context.getDensity(): Float = resources.displayMetrics.density

fun Context.pixelsToDp(px: Int): Int = (px / getDensity()).toInt()

fun Activity.launchCustomTab(uri: Uri): Boolean {
    // Any exception thrown while building or launching the tab is caught and reported as false.
    return runCatching {
        CustomTabsIntent.Builder()
            .setUrlBarHidingEnabled(true)
            .build()
            .launchUrl(this, uri)
        true
    }.getOrDefault(false)
}
