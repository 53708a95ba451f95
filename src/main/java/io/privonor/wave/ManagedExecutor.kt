/*
 * An abstract scheduled thread pool that can report task failures to errorHandler after each task
 * runs. The pool wraps submitted tasks in Futures, which capture thrown exceptions, so
 * afterExecute usually receives a null throwable. handleError then recovers the failure from the
 * finished Future. schedule runs a Kotlin lambda after a delay, in milliseconds unless a unit is
 * given.
 */
package io.privonor.wave

import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

sealed class ManagedExecutor(
    corePoolSize: Int,
    private val reportErrors: Boolean,
    protected val errorHandler: (Throwable) -> Unit
) :
    ScheduledThreadPoolExecutor(corePoolSize) {

    override fun afterExecute(runnable: Runnable, t: Throwable?) {
        super.afterExecute(runnable, t)
        if (reportErrors) handleError(runnable, t)
    }

    private fun handleError(r: Runnable, throwable: Throwable?) {
        var t = throwable
        // A null t with a Future means any exception is stored inside the Future.
        if (t == null && r is Future<*>) {
            try {
                // Checking isDone keeps get() from blocking the worker thread.
                if (r.isDone) {
                    r.get()
                }
            } catch (ce: CancellationException) {
                t = ce
            } catch (ee: ExecutionException) {
                // Unwraps to the exception the task itself threw.
                t = ee.cause
            } catch (ie: InterruptedException) {
                // Restores the interrupt flag, and no error is reported in this case.
                Thread.currentThread().interrupt()
            }
        }

        t?.let { errorHandler(it) }
    }


    open fun schedule(
        delay: Long,
        timeUnit: TimeUnit = TimeUnit.MILLISECONDS,
        f: () -> Unit
    ) {
        // The returned ScheduledFuture is dropped, so callers cannot cancel the task or read its
        // result.
        super.schedule(
            Runnable {
                runTask(f)
            },
            delay,
            timeUnit
        )
    }

    private fun runTask(f: () -> Unit) {
        f()
    }
}
