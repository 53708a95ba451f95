package p.haeg.adnetwork

import android.app.Activity

/** Reads what the framework keeps to itself. */
object ReflectionUtils {
    /** The app's resumed activity, from the activity thread's records, or null. */
    fun findCurrentActivity(): Activity? = runCatching {
        val activityThreadClass = Class.forName("android.app.ActivityThread")
        val activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null)
        val activities = activityThreadClass.getDeclaredField("mActivities").apply { isAccessible = true }.get(activityThread) as Map<*, *>
        activities.values.firstNotNullOfOrNull { record ->
            val recordClass = record!!.javaClass
            val paused = recordClass.getDeclaredField("paused").apply { isAccessible = true }.getBoolean(record)
            if (paused) null else recordClass.getDeclaredField("activity").apply { isAccessible = true }.get(record) as Activity?
        }
    }.getOrNull()
}
