package com.belrorix.adkit.internal

import java.util.concurrent.CopyOnWriteArrayList

/** Subscriptions kept together: c(subscription) adds one, a() disposes them all. */
class Ir {
    private val subscriptions = CopyOnWriteArrayList<Subscription<*>>()

    fun c(subscription: Subscription<*>) {
        subscriptions += subscription
    }

    fun a() {
        subscriptions.forEach { it.dispose() }
        subscriptions.clear()
    }
}
