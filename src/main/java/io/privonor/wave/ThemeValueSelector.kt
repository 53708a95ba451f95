/*
 * Chooses between a light and a dark integer value by theme. Instances come only from create,
 * which fixes modeFlag at 0, so selectIfEnabled returns 0 for every created instance. select
 * always returns the value chosen by isDark.
 */
package io.privonor.wave

import android.content.res.Resources

internal class ThemeValueSelector private constructor(
    lightValue: Int,
    val darkValue: Int,
    val modeFlag: Int,
    private val detectDarkMode: (Resources) -> Boolean
) {

    fun select(isDark: Boolean): Int = if (isDark) darkValue else lightValue

    fun selectIfEnabled(isDark: Boolean): Int {
        return when (modeFlag) {
            0 -> 0
            else -> select(isDark)
        }
    }

    private val lightValue = lightValue

    companion object {
        fun create(
            lightValue: Int,
            darkValue: Int,
            detectDarkMode: (Resources) -> Boolean = DarkModeDetector
        ): ThemeValueSelector {
            return ThemeValueSelector(
                lightValue = lightValue,
                darkValue = darkValue,
                modeFlag = 0,
                detectDarkMode = detectDarkMode
            )
        }

        private object DarkModeDetector : (Resources) -> Boolean {
            const val UI_MODE_NIGHT_YES = 0x20
            const val UI_MODE_NIGHT_MASK = 0x30
            override fun invoke(resources: Resources): Boolean {
                // Masks uiMode down to its night bits and compares them with the night-yes value;
                // for example, 0x21 masked by 0x30 gives 0x20, which counts as dark.
                val mode = resources.configuration.uiMode and UI_MODE_NIGHT_MASK
                return mode == UI_MODE_NIGHT_YES
            }
        }
    }
}
