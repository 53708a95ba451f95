/*
 * Makes an Android window draw edge to edge with styled status and navigation bars. It picks an
 * implementation by API level once and caches it in a file-level variable. It then applies the bar
 * colors and adjusts the window, in that order.
 */
package io.privonor.wave

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window

/**
 * Set on the first applyStyle call and reused for every later window.
 */
private var controller: EdgeToEdgeImpl? = null

/**
 * Light scrim color for the navigation bar.
 */
private val LIGHT_SCRIM_COLOR = Color.argb(0xE6, 0xFF, 0xFF, 0xFF)

/**
 * Dark scrim color for the navigation bar.
 */
private val DARK_SCRIM_COLOR = Color.argb(0x80, 0x1b, 0x1b, 0x1b)

internal object SystemBarStyler {
    // By default the status bar is transparent in both themes, and the navigation bar uses the
    // light or dark scrim.
    fun applyStyle(
        window: Window,
        statusBarStyle: ThemeValueSelector = ThemeValueSelector.create(Color.TRANSPARENT, Color.TRANSPARENT),
        navigationBarStyle: ThemeValueSelector = ThemeValueSelector.create(
            LIGHT_SCRIM_COLOR,
            DARK_SCRIM_COLOR
        )
    ) {

        val decorView: View = window.decorView
        val impl = controller ?: if (Build.VERSION.SDK_INT >= 30) {
            EdgeToEdgeApi30()
        } else if (Build.VERSION.SDK_INT >= 29) {
            EdgeToEdgeApi29()
        } else if (Build.VERSION.SDK_INT >= 28) {
            EdgeToEdgeApi28()
        } else if (Build.VERSION.SDK_INT >= 26) {
            EdgeToEdgeApi26()
        } else if (Build.VERSION.SDK_INT >= 23) {
            EdgeToEdgeApi23()
        } else {
            EdgeToEdgeBase()
        }.also { controller = it }
        // Dark theme and navigation-bar contrast enforcement are always passed as false, whatever
        // the system theme.
        impl.applyBarStyles(
            statusBarStyle, navigationBarStyle, window, decorView, isDarkTheme = false, isNavigationBarContrastEnforced = false
        )
        impl.adjustWindow(window)
    }
}
