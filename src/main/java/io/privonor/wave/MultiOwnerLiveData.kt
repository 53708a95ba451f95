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
class MultiOwnerLiveData: MediatorLiveData<Any?>() {

    private val observersByOwner =
        ConcurrentHashMap<LifecycleOwner, MutableSet<ObserverWrapper>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in Any?>) {
        val wrapper = ObserverWrapper(observer)
        observersByOwner
            .getOrPut(owner) { Collections.newSetFromMap(ConcurrentHashMap()) }
            .add(wrapper)
        super.observe(owner, wrapper)
    }

    override fun removeObserver(observer: Observer<in Any?>) {
        observersByOwner.entries.forEach { (owner, observers) ->
            if (observers.remove(observer as ObserverWrapper) && observers.isEmpty()) {
                observersByOwner.remove(owner)
            }
        }
        super.removeObserver(observer)
    }

    override fun removeObservers(owner: LifecycleOwner) {
        observersByOwner.remove(owner)
        super.removeObservers(owner)
    }

    override fun setValue(value: Any?) {
        observersByOwner.values.forEach { observers ->
            observers.forEach { it.markPending() }
        }
        super.setValue(value)
    }

    override fun postValue(value: Any?) {
        observersByOwner.values.forEach { observers ->
            observers.forEach { it.markPending() }
        }
        super.postValue(value)
    }

    fun notifyChanged() = setValue(null)

    fun postNotify() = postValue(null)

    private class ObserverWrapper(
        private val delegate: Observer<in Any?>
    ) : Observer<Any?> {

        private val pending = AtomicBoolean(false)

        override fun onChanged(value: Any?) {
            if (pending.compareAndSet(true, false)) {
                delegate.onChanged(value)
            }
        }

        fun markPending() = pending.set(true)

    }

}
