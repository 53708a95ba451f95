package com.belrorix.adkit.internal

/** Holds the latest value given to a(value); k() reads it, null before the first or after clear(). */
class Pw<T : Any> {
    @Volatile
    private var value: T? = null

    fun k(): T? = value

    fun a(value: T) {
        this.value = value
    }

    fun clear() {
        value = null
    }
}
