package io.privonor.wave

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.RequiresApi
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Lays a window out behind its system bars and colours the bars, as far as the API level allows.
 */
internal interface EdgeToEdgeImpl {
    fun applyBarStyles(
        statusBarStyle: ThemeValueSelector,
        navigationBarStyle: ThemeValueSelector,
        window: Window,
        view: View,
        isDarkTheme: Boolean,
        isNavigationBarContrastEnforced: Boolean,
    )

    fun adjustWindow(window: Window)
}

/** Below API 23 the bars keep their look. */
internal open class EdgeToEdgeBase : EdgeToEdgeImpl {
    override fun applyBarStyles(
        statusBarStyle: ThemeValueSelector,
        navigationBarStyle: ThemeValueSelector,
        window: Window,
        view: View,
        isDarkTheme: Boolean,
        isNavigationBarContrastEnforced: Boolean,
    ) = Unit

    override fun adjustWindow(window: Window) = Unit
}

/** Draws behind the bars with the styles' colours; the status bar icons turn dark on a light theme. */
@RequiresApi(23)
internal open class EdgeToEdgeApi23 : EdgeToEdgeBase() {
    override fun applyBarStyles(
        statusBarStyle: ThemeValueSelector,
        navigationBarStyle: ThemeValueSelector,
        window: Window,
        view: View,
        isDarkTheme: Boolean,
        isNavigationBarContrastEnforced: Boolean,
    ) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        @Suppress("DEPRECATION")
        window.statusBarColor = statusBarStyle.select(isDarkTheme)
        @Suppress("DEPRECATION")
        window.navigationBarColor = navigationBarStyle.darkValue
        WindowInsetsControllerCompat(window, view).isAppearanceLightStatusBars = !isDarkTheme
    }
}

/** Also colours the navigation bar by theme and darkens its icons on a light theme. */
@RequiresApi(26)
internal open class EdgeToEdgeApi26 : EdgeToEdgeApi23() {
    override fun applyBarStyles(
        statusBarStyle: ThemeValueSelector,
        navigationBarStyle: ThemeValueSelector,
        window: Window,
        view: View,
        isDarkTheme: Boolean,
        isNavigationBarContrastEnforced: Boolean,
    ) {
        super.applyBarStyles(statusBarStyle, navigationBarStyle, window, view, isDarkTheme, isNavigationBarContrastEnforced)
        @Suppress("DEPRECATION")
        window.navigationBarColor = navigationBarStyle.select(isDarkTheme)
        WindowInsetsControllerCompat(window, view).isAppearanceLightNavigationBars = !isDarkTheme
    }
}

/** Lets the content reach into a display cutout on the short edges. */
@RequiresApi(28)
internal open class EdgeToEdgeApi28 : EdgeToEdgeApi26() {
    override fun adjustWindow(window: Window) {
        window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}

/** Keeps the system from adding its own contrast scrim behind transparent bars. */
@RequiresApi(29)
internal open class EdgeToEdgeApi29 : EdgeToEdgeApi28() {
    override fun applyBarStyles(
        statusBarStyle: ThemeValueSelector,
        navigationBarStyle: ThemeValueSelector,
        window: Window,
        view: View,
        isDarkTheme: Boolean,
        isNavigationBarContrastEnforced: Boolean,
    ) {
        super.applyBarStyles(statusBarStyle, navigationBarStyle, window, view, isDarkTheme, isNavigationBarContrastEnforced)
        window.isStatusBarContrastEnforced = false
        window.isNavigationBarContrastEnforced = navigationBarStyle.selectIfEnabled(isNavigationBarContrastEnforced) != Color.TRANSPARENT
    }
}

/** Lets the content reach into a display cutout on every edge. */
@RequiresApi(30)
internal open class EdgeToEdgeApi30 : EdgeToEdgeApi29() {
    override fun adjustWindow(window: Window) {
        window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
    }
}
