package io.privonor.wave

import kotlin.reflect.KProperty

abstract class NullableValueDelegate {

    @Suppress("UNUSED_PARAMETER")
    open operator fun getValue(thisRef: Any?, property: KProperty<*>): Any? {

        return null
    }
}
