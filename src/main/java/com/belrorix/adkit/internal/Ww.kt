package com.belrorix.adkit.internal

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor

/** A subject: hands each value given to a(value) to everyone subscribed at that time, on the caller's thread. */
class Ww<T> {
    private val subscribers = CopyOnWriteArrayList<Subscription<T>>()
    private val source = Source<T> { subscriber ->
        subscribers += subscriber
        subscriber.onDispose = { subscribers -= subscriber }
    }

    fun a(value: T) = subscribers.forEach { it.next(value) }

    /** Hands the values on through [executor]. */
    fun a(executor: Executor): Source<T> = source.a(executor)

    /** Ends the subscription through [executor] when it is disposed. */
    fun b(executor: Executor): Source<T> = Source { down ->
        val up = source.a(down::next, down::error)
        down.onDispose = { executor.execute(up::dispose) }
    }
}
