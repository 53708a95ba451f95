/*
 * Runs delayed and repeating callbacks against a virtual clock that advances only while the
 * scheduler is resumed. A single background thread fires every 50 ms. Each tick moves to the UI
 * executor, adds 50 ms to currentTime and runs every task whose start time plus delay has been
 * reached. Pausing shuts the thread down, so time spent paused is never counted, and resume or a
 * new task restarts it. The scheduler starts out paused, so time only begins to pass after resume
 * is called.
 */
package io.privonor.wave

import io.privonor.wave.threading.uiExecutor
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal class ViewScheduler {
    private val tasks = mutableListOf<ScheduledTask>()

    private var started = false
    private lateinit var scheduler: ScheduledThreadPoolExecutor
    private var currentTime: Long = 0
    private var paused = true

    private val isActive get() = !paused && started

    fun schedule(delay: Long, runnable: () -> Unit) {
        tasks.add(
            OneShotTask(
                delay = delay,
                startTime = currentTime,
                block = runnable,
            ),
        )
        startIfNeeded()
    }

    fun scheduleWithElapsed(delay: Long = 0, block: (elapsed: Long) -> Unit) {
        tasks.add(
            RepeatingTask(
                delay = delay,
                startTime = currentTime,
                block = block,
            ),
        )
        startIfNeeded()
    }

    fun clearTasks() {
        tasks.clear()
        stopScheduler()
    }

    fun pause() {
        if (paused) return

        paused = true
        stopScheduler()
    }

    fun resume() {
        if (paused) {
            paused = false
            startIfNeeded()
        }
    }

    private fun tick() {
        uiExecutor {
            // A tick already queued on the UI executor can arrive after pause or stop; this check
            // drops it so the clock does not advance.
            if (!isActive) return@uiExecutor
            // Example: a task scheduled at currentTime 100 with delay 120 first runs on the third
            // tick, when currentTime reaches 250.
            currentTime += defaultDelay
            dispatchDue()
        }
    }

    private fun startIfNeeded() {
        // This can start the thread while paused; those ticks are then ignored by the isActive
        // check until resume.
        if (started || tasks.isEmpty()) return
        startScheduler()
    }

    private fun startScheduler() {
        scheduler = ScheduledThreadPoolExecutor(1).apply {
            // With both policies set to false, shutdown drops pending ticks instead of running
            // them.
            executeExistingDelayedTasksAfterShutdownPolicy = false
            continueExistingPeriodicTasksAfterShutdownPolicy = false
        }
        scheduler.scheduleWithFixedDelay({ tick() }, defaultDelay, defaultDelay, TimeUnit.MILLISECONDS)
        started = true
    }

    fun stopScheduler() {
        if (started) {
            scheduler.shutdown()
            started = false
        }
    }

    private fun dispatchDue() {
        // The loop iterates over a copy, so callbacks that add or clear tasks do not disturb it.
        for (task in tasks.toList()) {
            if (task.startTime + task.delay <= currentTime) {
                uiExecutor { task.run(currentTime) }
            }
        }
    }

    private abstract class ScheduledTask(val startTime: Long, val delay: Long) {
        abstract fun run(currentTime: Long)
    }

    private class OneShotTask(delay: Long, startTime: Long, private val block: () -> Unit) : ScheduledTask(startTime, delay) {
        /**
         * Tasks are never removed from the list, so this flag is what stops a due one-shot task
         * from running again on every later tick.
         */
        private var fired = false
        override fun run(currentTime: Long) {
            if (fired) return
            fired = true
            block()
        }
    }

    private class RepeatingTask(delay: Long, startTime: Long, private val block: (Long) -> Unit) : ScheduledTask(startTime, delay) {
        /**
         * Runs on every tick once due, and receives the time elapsed since the task was scheduled,
         * not since it became due.
         */
        override fun run(currentTime: Long) = block(currentTime - startTime)
    }

    companion object {
        private const val defaultDelay = 50L
    }

}
