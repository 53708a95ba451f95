package p.haeg.adnetwork

import android.app.Activity
import java.lang.reflect.Field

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

    /** The value of the field of this name in the object's class or one of its superclasses, if it has that type. */
    fun <T> getFieldValue(obj: Any?, name: String, type: Class<T>): T? {
        var cls: Class<*>? = obj?.javaClass
        while (cls != null) {
            val field = runCatching { cls.getDeclaredField(name) }.getOrNull()
            if (field != null) {
                field.isAccessible = true
                return field.get(obj)?.takeIf { type.isInstance(it) }?.let { type.cast(it) }
            }
            cls = cls.superclass
        }
        return null
    }

    /** The value of the first field of this name within the given depth of the object's fields, if it has that type. */
    fun <T> getFieldValueAtDepth(obj: Any?, name: String, depth: Int, type: Class<T>): T? =
        ReflectiveSearch.findValueByName(name, obj, depth)?.takeIf { type.isInstance(it) }?.let { type.cast(it) }

    /** The first field of the class or its superclasses whose type has this simple name, or null. */
    fun findFieldByType(cls: Class<*>, typeName: String): Field? {
        var current: Class<*>? = cls
        while (current != null) {
            current.declaredFields.firstOrNull { it.type.simpleName == typeName }?.let { return it.apply { isAccessible = true } }
            current = current.superclass
        }
        return null
    }

    /** The field of this name in the class or its superclasses, made accessible, or null. */
    fun findField(cls: Class<*>, name: String): Field? {
        var current: Class<*>? = cls
        while (current != null) {
            runCatching { current.getDeclaredField(name) }.getOrNull()?.let { return it.apply { isAccessible = true } }
            current = current.superclass
        }
        return null
    }

    /** What the static no-argument method of the class of this package gives (an SDK's object), or null. */
    fun createInstance(packageName: String, className: String, methodName: String): Any? = runCatching {
        Class.forName("$packageName.$className").getDeclaredMethod(methodName).apply { isAccessible = true }.invoke(null)
    }.getOrNull()
}
