/*
 * Gathers facts about the device and the running process: splitting a qualified class name,
 * finding the current and main process names, probing for su binaries, reading the screen's pixel
 * size, and deciding whether a package lies outside the app. isForeignPackage builds on
 * getMainProcessName, which builds on getCurrentProcessName.
 */
package io.privonor.wave

import android.app.Application
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import java.io.File

object DeviceUtils {

    /**
     * Splits at the last dot, so "a.b.C" gives "a.b" and "C". A name with no dot comes back whole
     * as the second part.
     */
    internal fun splitClassName(fqClassName: String): Pair<String, String> {
        val classLine = fqClassName
        val last = classLine.lastIndexOf('.')
        //local class or when not packed into module or package format like sun.reflect.Reflection
        if (last < 0) {
            return "" to classLine
        }
        val (packagePath, name) = classLine.substring(0, last) to classLine.substring(
            last + 1,
            classLine.length
        )
        return packagePath to name
    }

    internal fun getMainProcessName(): String? {
        // Keeps the text before the first colon, so a secondary process named "com.app:sync" maps
        // to "com.app".
        return getCurrentProcessName()?.split(":")?.let {
            if (it.isNotEmpty()) it[0] else null
        }
    }


    internal fun getCurrentProcessName(): String? {
        // API 28 and up give the name directly. Older releases call the static
        // ActivityThread.currentProcessName by reflection, which is why the receiver is null.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            tryOptional {
                Class.forName("android.app.ActivityThread").run {
                    getDeclaredMethod("currentProcessName").invoke(null)
                } as String
            }
        }
    }

    fun isRooted(): Boolean {
        return tryOptional {
            //deviser dangerous paths
            val paths = arrayOf(
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su"
            )

            // The return leaves isRooted with true at the first path that exists; false means none
            // of them exists.
            paths.forEach { path ->
                if (File(path).exists()) return true
            }
            false
        } ?: false
    }

    fun getScreenSize(context: Context): Point {
        val size = Point()
        tryOptional {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayMetrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(displayMetrics)
            size.x = displayMetrics.widthPixels
            size.y = displayMetrics.heightPixels
        }
        return size
    }

    internal fun isForeignPackage(fqPackageName: String): Boolean {
        if (fqPackageName.startsWith("java") || fqPackageName.startsWith("android")) {
            return true
        }

        // Prefers the running container's package name. It falls back to the main process name
        // when the container isn't started or has no application.
        val mainProcess: String? = tryOptional {
            if (ServiceContainer.isStarted()) {
                ServiceContainer.application?.packageName ?: getMainProcessName()
            } else getMainProcessName()
        }
        // Uses contains, not a prefix test. With "com.app" as the own name, "com.app.ui" counts as
        // own and gives false. If no name is found, the result is also false.
        return mainProcess?.let { !fqPackageName.contains(it) } ?: false
    }
}
