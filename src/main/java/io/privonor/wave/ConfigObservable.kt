package io.privonor.wave

import io.privonor.wave.api.config.service.v1.Config
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the last value set and hands it to each observer: at once when a value was already set,
 * then on every change.
 */
internal open class ValueObservable<T> {
    private val observers = CopyOnWriteArrayList<(T?) -> Unit>()

    private var isSet = false
    private var value: T? = null

    @Synchronized
    fun observe(action: (T?) -> Unit) {
        observers.add(action)
        if (isSet) action(value)
    }

    @Synchronized
    fun setValue(value: T?) {
        this.value = value
        isSet = true
        observers.forEach { it(value) }
    }
}

/** The latest config from the config service, or null after a failed request. */
internal class ConfigObservable : ValueObservable<Config>()

/** The time of the latest app lifecycle change. */
internal class TimeObservable : ValueObservable<Long>()
