/*
 * Base for the SDK's full-screen activities, preparing the window as each one is created. On
 * creation it keeps the screen on, locks the orientation, and applies the shared system bar style.
 * The lock combines the default display's rotation with the device screen size from the
 * container's network client. Subclasses may call `hideSystemBars`; its failures are logged and
 * never thrown.
 */
package io.privonor.wave

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.view.Display
import android.view.Surface
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import io.privonor.wave.threading.cpuExecutor

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Fetched from the container on every access rather than cached.
     */
    private val waveSettings: DeviceInfoProvider2
        get() = ServiceContainer.networkClient

    /**
     * Referencing the object forces its initialization before the activity does any work.
     */
    init {
        ServiceContainer
    }

    /**
     * Hides status and navigation bars together. A failure is logged and, if the container is
     * ready, passed to `OptionalFailureTask`; the activity keeps running with bars visible.
     */
    protected fun hideSystemBars() {
        try {
            with(
                WindowInsetsControllerCompat(
                    window,
                    window.decorView
                )
            ) {
                hide(WindowInsetsCompat.Type.systemBars())
            }
        } catch (e: Exception) {
            SdkLogger.warning("tryOptional WARNING", e)
            if (ServiceContainer.isInitialized()) {
                cpuExecutor(OptionalFailureTask(ServiceContainer, e))
            } else {
                SdkLogger.log("Please make sure you call PrivonorWave.initialize(applicationContext);")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        // Runs after `super.onCreate` so that the window, resources and system services are
        // available.
        applyScreenOrientation()
        SystemBarStyler.applyStyle(window)
    }

    // Locks the orientation to the current display rotation, falling back to the configuration
    private fun applyScreenOrientation() {
        val deviceScreenSize = waveSettings.getScreenSize()
        // A missing display service, a failed lookup or a null rotation all lead to the
        // configuration-based fallback below.
        val display = try {
            (getSystemService(DISPLAY_SERVICE) as? DisplayManager)?.getDisplay(
                Display.DEFAULT_DISPLAY
            )
        } catch (e: Exception) {
            SdkLogger.warning("tryOptional WARNING", e)
            if (ServiceContainer.isInitialized()) {
                cpuExecutor(OptionalFailureTask(ServiceContainer, e))
            } else {
                SdkLogger.log("Please make sure you call PrivonorWave.initialize(applicationContext);")
            }
            null
        }
        val rotation = display?.rotation
        // The rotation picks the direction, and `isPortrait` picks between portrait and landscape.
        // Example: ROTATION_90 on a portrait-sized screen gives REVERSE_PORTRAIT, and on a
        // landscape-sized one gives LANDSCAPE.
        val orientation = when (rotation) {
            Surface.ROTATION_0 -> if (deviceScreenSize.isPortrait()) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

            Surface.ROTATION_90 -> if (deviceScreenSize.isPortrait()) ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

            Surface.ROTATION_180 -> if (deviceScreenSize.isPortrait()) ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE

            Surface.ROTATION_270 -> if (deviceScreenSize.isPortrait()) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE

            else -> null
        } ?: if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

        requestedOrientation = orientation
    }
}
