/*
 * Delivers events to callbacks registered per AdEventType, running each callback as its own child
 * coroutine of one post job on the given scope. Each post reads a snapshot of the subscribers map,
 * and jobs records, per event, the deliveries still running. awaitEventsThen joins the deliveries
 * recorded when it is called. clearAll drops subscribers, and both clearAll and cancelAll cancel
 * recorded deliveries.
 */
package p.haeg.adnetwork

import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class EventBus2(private val scope: CoroutineScope) {

    /**
     * Each list is a synchronized LinkedList created on the first subscribe for that event; a
     * callback added twice is stored twice and runs twice per post.
     */
    private val subscribers =
        ConcurrentHashMap<AdEventType, MutableList<(Any?) -> Unit>>()

    /**
     * Holds only deliveries that have not finished, because trackJobs removes each job when it
     * completes.
     */
    private val jobs =
        ConcurrentHashMap<AdEventType, MutableList<Job>>()

    fun <T> subscribe(event: AdEventType, callback: (T) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        val  eventFunc = runCatchingLogged {callback as ((Any?) -> Unit) }.getOrNull()

        if (eventFunc != null) {

            val list = subscribers.getOrPut(event) {
                Collections.synchronizedList(LinkedList())
            }

            list.add(eventFunc)
        }
    }

    /**
     * Removes one matching entry, so the caller must pass the same callback reference it
     * subscribed with.
     */
    fun <T> unsubscribe(event: AdEventType, callback: ((T) -> Unit)?) {
        subscribers[event]?.remove(callback)
    }

    fun post(event: AdEventType, data: Any?) {
        postAndThen(event, data, NoOpCallback)
    }

    /**
     * With no subscribers, the callback runs at once on the calling thread. Otherwise it runs when
     * the post job completes, which includes cancellation or failure. Example: two subscribers
     * yield two async children, and the callback fires after both finish.
     */
    fun postAndThen(event: AdEventType, data: Any?, callback: () -> Unit): Unit = synchronized(this) {

        // The copy keeps subscribers added or removed during delivery from affecting this post.
        val list = subscribers[event]?.takeIf { it.isNotEmpty() }?.toMutableList()
            ?: return@synchronized callback.invoke()

        // Every subscriber gets its own child task; the callback runs once all of them are done
        val postJob = scope.launch {
            val tasks = Collections.synchronizedList(LinkedList<Deferred<Unit>>())
            list.forEach { eventFunc ->
                launchDelivery(
                    this,
                    eventFunc,
                    data,
                    tasks
                )
            }
            trackJobs(event, tasks)
            tasks.awaitAll()
        }


        postJob.invokeOnCompletion {
            callback.invoke()
        }
    }

    private fun launchDelivery(
        scope: CoroutineScope,
        eventFunc: (Any?) -> Unit,
        data: Any?,
        tasks: MutableList<Deferred<Unit>>,
    ) {
        // Cancellation is rethrown so it propagates; any other failure is logged, and the
        // remaining subscribers still get the event.
        runCatching {
            tasks += scope.async {
                // Skips delivery when the post was cancelled before this child started.
                ensureActive()
                invokeSafely(eventFunc, data)
            }
        }.onFailure {
            if (it is CancellationException) throw it
            Logger2.logError(it)
        }
    }

    private fun trackJobs(
        event: AdEventType,
        tasks: List<Deferred<Unit>>
    ) {
        val list =
            jobs.getOrPut(event) { Collections.synchronizedList(LinkedList()) }

        tasks.forEach { task ->
            list.add(task.job)
            // If the task has already finished, the handler runs immediately, so its job is still
            // removed.
            task.invokeOnCompletion { list.remove(task.job) }
        }
    }

    private fun invokeSafely(eventFunc: (Any?) -> Unit, data: Any?) {
        // A throwing subscriber is logged instead of failing sibling deliveries or the post job.
        runCatching { eventFunc.invoke(data) }
            .onFailure {
                if (it is CancellationException) throw it
                Logger2.logError(it)
            }
    }

    fun awaitEventsThen(vararg events: AdEventType, callback: () -> Unit) {
        if (events.isEmpty()) {
            callback()
            return
        }

        // A snapshot of the deliveries running now; anything posted after this call is not
        // awaited.
        val awaitJobs = LinkedList<Job>()


        events.forEach { ev ->
            jobs[ev]?.let { awaitJobs.addAll(it) }
        }


        if (awaitJobs.isEmpty()) {
            callback()
            return
        }


        val firstJob = scope.launch {
            ensureActive()
            awaitJobs.joinAll()
        }


        firstJob.invokeOnCompletion {
            callback.invoke()
        }
    }


    @Synchronized
    fun clearAll() {
        runCatching {
            clearSubscribers()
            cancelAll()
        }
    }

    private fun clearSubscribers() {
        subscribers.values.forEach { it.clear() }
        subscribers.clear()
    }

    fun cancelAll() {
        jobs.forEach { (_, deferredList) ->
            deferredList.forEach { it.cancel() }
            deferredList.clear()
        }
        jobs.clear()
    }

    fun subscribe(data: EventSubscription<*>?) {
        // A null subscription, or one without a callback, is ignored.
        data ?: return
        val eventFunc = data.callback ?: return
        subscribe(data.eventType, eventFunc)
    }

    fun unsubscribe(data: EventSubscription<*>?) {
        data ?: return
        unsubscribe(data.eventType, data.callback)
        data.clearCallback()
    }

    fun subscribeAll(data: List<EventSubscription<*>>) {
        data.forEach { subscribe(it) }
    }

    fun unsubscribeAll(data: List<EventSubscription<*>>) {
        data.forEach { unsubscribe(it) }
    }

}
