/*
 * Property delegate that holds one nullable value, null until set, and ignores the owner and
 * property metadata.
 */
package io.privonor.wave

import kotlin.reflect.KProperty

abstract class NullableValueDelegate<T : Any> {

    private var value: T? = null

    @Suppress("UNUSED_PARAMETER")
    open operator fun getValue(thisRef: Any?, property: KProperty<*>): T? {

        return value
    }

    @Suppress("UNUSED_PARAMETER")
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        this.value = value
    }
}
