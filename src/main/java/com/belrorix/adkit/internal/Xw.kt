package com.belrorix.adkit.internal

/** A dependency that is created on the first get(). */
class Xw<T>(create: () -> T) {
    private val value by lazy(create)

    fun get(): T = value
}
