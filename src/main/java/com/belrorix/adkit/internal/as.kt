package com.belrorix.adkit.internal

/** A callback of the reactive chain (Source, Ww), made from a function: `as`<T> { ... }. */
class `as`<T>(private val block: (T) -> Unit) {
    fun accept(value: T) = block(value)
}
