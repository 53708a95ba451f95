package com.belrorix.adkit.internal

/** The kit's subscriptions: clearDisposedDisposables() disposes them and drops them. */
class Ef {
    private val disposables = Ir()

    fun addDisposable(disposable: Subscription<*>) = disposables.c(disposable)

    fun clearDisposedDisposables() = disposables.a()
}
