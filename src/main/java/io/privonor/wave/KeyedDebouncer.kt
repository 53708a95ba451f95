/*
 * Runs one delayed callback per key. The first debounce call for an id schedules its callback on
 * that id's TaskExecutor, and later calls for that id are dropped while the callback is still
 * queued.
 */
package io.privonor.wave

import io.privonor.wave.threading.cpuExecutor

class KeyedDebouncer {

    /**
     * Each id gets its executor on first use, and the executor is kept afterwards.
     */
    private val executorsById: MutableMap<String, TaskExecutor> = LinkedHashMap()

    private fun hasPendingTasks(id: String): Boolean {
        return executorsById[id]?.run { queue?.isNotEmpty() } ?: false
    }

    fun debounce(id: String, delay: Long, callback: () -> Unit) {
        if (hasPendingTasks(id)) {
            return
        }
        val executor = executorsById.getOrPut(id) {
            TaskExecutor()
        }
        // When the delay ends, the callback itself is handed to cpuExecutor.
        executor.schedule(delay = delay) {
            cpuExecutor { callback.invoke() }
        }
    }

}
