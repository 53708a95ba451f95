package io.privonor.wave

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * `MultiOwnerLiveData` is a subclass of `MediatorLiveData` that keeps track of its
 * observers per `LifecycleOwner`.
 *
 * This class uses an internal mechanism to track `ObserverWrapper` objects and their
 * associated owners, ensuring that `Observer.onChanged` is only called for a single
 * occurrence of a data change.
 *
 * Key functionalities:
 * - Allows multiple observers tied to different `LifecycleOwner` instances.
 * - Only forwards values that were set or posted after an observer was registered.
 * - Guarantees that `Observer.onChanged` will only be called once for each value update.
 * - Provides additional utility methods, such as `notifyChanged` and `postNotify`,
 *   for triggering updates or notifications with no values.
 */
class MultiOwnerLiveData<T> : MediatorLiveData<T>() {

    private val observersByOwner =
        ConcurrentHashMap<LifecycleOwner, MutableSet<ObserverWrapper<T>>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = ObserverWrapper(observer)
        observersByOwner
            .getOrPut(owner) { Collections.newSetFromMap(ConcurrentHashMap()) }
            .add(wrapper)
        super.observe(owner, wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        observersByOwner.entries.forEach { (owner, observers) ->
            val matches = observers.filter { it === observer || it.wraps(observer) }
            matches.forEach { super.removeObserver(it) }
            if (observers.removeAll(matches) && observers.isEmpty()) {
                observersByOwner.remove(owner)
            }
        }
        super.removeObserver(observer)
    }

    override fun removeObservers(owner: LifecycleOwner) {
        observersByOwner.remove(owner)
        super.removeObservers(owner)
    }

    override fun setValue(value: T) {
        observersByOwner.values.forEach { observers ->
            observers.forEach { it.markPending() }
        }
        super.setValue(value)
    }

    override fun postValue(value: T) {
        observersByOwner.values.forEach { observers ->
            observers.forEach { it.markPending() }
        }
        super.postValue(value)
    }

    @Suppress("UNCHECKED_CAST")
    fun notifyChanged() = setValue(null as T)

    @Suppress("UNCHECKED_CAST")
    fun postNotify() = postValue(null as T)

    private class ObserverWrapper<T>(
        private val delegate: Observer<in T>
    ) : Observer<T> {

        private val pending = AtomicBoolean(false)

        override fun onChanged(value: T) {
            if (pending.compareAndSet(true, false)) {
                delegate.onChanged(value)
            }
        }

        fun markPending() = pending.set(true)

        fun wraps(observer: Observer<*>): Boolean = delegate === observer

    }

}
