package com.belrorix.adkit.internal

import java.util.concurrent.Executor

/**
 * The kit's reactive chain, written by hand: a source starts for each subscriber and hands it values, or an error,
 * until the subscription is disposed. A load or a registration gives one value; a subject (Ww) gives many.
 */
class Source<T>(private val start: (Subscription<T>) -> Unit) {

    /** Subscribes [onNext] and [onError]. */
    fun a(onNext: (T) -> Unit, onError: (Throwable) -> Unit): Subscription<T> = Subscription(onNext, onError).also(start)

    fun a(onNext: `as`<T>, onError: `as`<Throwable>): Subscription<T> = a(onNext::accept, onError::accept)

    /** Maps each value; a throw becomes the error. */
    fun <R> a(map: (T) -> R): Source<R> = chain { down ->
        a({ value -> runCatching { map(value) }.fold(down::next, down::error) }, down::error)
    }

    /** Hands the values and the error on through [executor]. */
    fun a(executor: Executor): Source<T> = chain { down ->
        a({ executor.execute { down.next(it) } }, { executor.execute { down.error(it) } })
    }

    /** Runs [onError] with the error before handing it on. */
    fun a(onError: `as`<Throwable>): Source<T> = chain { down ->
        a(down::next) {
            onError.accept(it)
            down.error(it)
        }
    }

    private fun <R> chain(subscribe: (Subscription<R>) -> Subscription<T>) = Source<R> { down ->
        val up = subscribe(down)
        down.onDispose = up::dispose
    }
}

/** A subscriber's two callbacks: once disposed, they get nothing more and what feeds them stops. */
class Subscription<T>(private val onNext: (T) -> Unit, private val onError: (Throwable) -> Unit) {
    @Volatile
    private var disposed = false

    @Volatile
    internal var onDispose: () -> Unit = {}

    fun next(value: T) {
        if (!disposed) onNext(value)
    }

    fun error(error: Throwable) {
        if (!disposed) onError(error)
    }

    fun dispose() {
        disposed = true
        onDispose()
    }
}
