/*
 * Runs tasks on the main thread by posting them to a Handler on the main looper, either at once or
 * after a delay.
 */
package io.privonor.wave

import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit

internal class MainThreadExecutor : TaskExecutor() {

    private val handler: Handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        handler.post {
            // Any Throwable from the task goes to errorHandler and is not rethrown on the main
            // looper.
            try {
                command.run()
            } catch (e: Throwable) {
                errorHandler(e)
            }
        }
    }

    override fun schedule(
        delay: Long,
        timeUnit: TimeUnit,
        f: () -> Unit
    ) {
        // The delay is converted to milliseconds, so sub-millisecond delays truncate to zero.
        handler.postDelayed({
            try {
                f.invoke()
            } catch (e: Throwable) {
                errorHandler(e)
            }
        }, timeUnit.toMillis(delay))
    }
}
