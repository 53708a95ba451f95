/*
 * Reports the full screen size in pixels and in dp, choosing the platform API by OS level. On API
 * 30 and above it reads the bounds of the window manager's maximum window metrics. Below that it
 * fills a DisplayMetrics from the default display's real metrics. Both branches end with width and
 * height in pixels, and those two values are passed through pixelsToDp for the dp fields.
 */
package io.adn.sdk.internal.data.service

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager

import androidx.core.content.ContextCompat

import io.adn.sdk.internal.common.utils.pixelsToDp
import io.adn.sdk.internal.domain.model.metrics.ScreenMetrics

/**
 * See [ScreenMetricsService].
 */
internal class ScreenMetricsServiceImpl(
    private val context: Context
) : ScreenMetricsService {

    /**
     * See [ScreenMetricsService.invoke].
     */
    override suspend operator fun invoke() : ScreenMetrics {
        val screenWidthPixels: Int
        val screenHeightPixels: Int

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // For Android 11 (API level 30) and above
            val windowManager = context.getSystemService(WindowManager::class.java)
            val windowMetrics = windowManager?.maximumWindowMetrics
            val bounds = windowMetrics?.bounds

            // returns physical metrics of the device - non dp
            val displayMetrics = DisplayMetrics().apply {
                // When the window manager or its metrics are null, both sizes fall back to 0, so
                // the result can report a 0 by 0 screen.
                widthPixels = bounds?.width() ?: 0
                heightPixels = bounds?.height() ?: 0
            }

            screenWidthPixels = displayMetrics.widthPixels
            screenHeightPixels = displayMetrics.heightPixels
        } else {
            // For Android 10 (API level 29) and below
            val displayMetrics = DisplayMetrics()

            @Suppress("DEPRECATION")
            val windowManager = ContextCompat.getSystemService(
                context, WindowManager::class.java
            )
            // If the service is missing, this call is skipped and the new DisplayMetrics keeps its
            // default zero sizes, giving 0 pixels and 0 dp.
            windowManager?.defaultDisplay?.getRealMetrics(displayMetrics)

            screenWidthPixels = displayMetrics.widthPixels
            screenHeightPixels = displayMetrics.heightPixels
        }

        return ScreenMetrics(
            widthPixels = screenWidthPixels, // pixels
            heightPixels = screenHeightPixels, // pixels
            widthDp = context.pixelsToDp(screenWidthPixels), // dp
            heightDp = context.pixelsToDp(screenHeightPixels) // dp
        )
    }
}
