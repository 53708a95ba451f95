/*
 * Restricts NullableValueDelegate to non-null types, returning the parent's getValue result, which
 * may still be null.
 */
package io.privonor.wave

import kotlin.reflect.KProperty

internal class ValueDelegate<T : Any>() : NullableValueDelegate<T>() {
    override fun getValue(
        thisRef: Any?,
        property: KProperty<*>
    ): T? = super.getValue(thisRef, property)
}
