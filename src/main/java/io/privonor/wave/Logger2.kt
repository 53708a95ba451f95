/*
 * Reports throwables whose stack traces or causes include io.privonor frames to the
 * ServiceContainer's error reporter. It can install itself as the default uncaught exception
 * handler, passing each exception on to the handler it replaced.
 */
package io.privonor.wave

import io.privonor.wave.threading.cpuExecutor

object Logger2 : Thread.UncaughtExceptionHandler {

  private var previousHandler: Thread.UncaughtExceptionHandler? = null
  private var installed = false

  fun reportThrowable(throwable: Throwable) {
    if (isFromSdk(throwable)) {
      report(throwable)
    }
  }

  /**
   * Reporting comes first, and the previous handler still runs after it.
   */
  override fun uncaughtException(thread: Thread, throwable: Throwable) {
    reportThrowable(throwable)
    previousHandler?.uncaughtException(thread, throwable)
  }

  /**
   * Walks the cause chain, so a foreign exception that wraps an io.privonor cause counts; a null
   * cause ends the search with false.
   */
  private fun isFromSdk(throwable: Throwable): Boolean {
    val isSdkExceptionFound = throwable.stackTrace.any {
      it.className.startsWith("io.privonor")
    }
    if (isSdkExceptionFound) return true

    val cause = throwable.cause

    return cause?.let { isFromSdk(it) } == true
  }

  fun report(throwable: Throwable, message: String = "UNCAUGHT_EXCEPTION", logLevel: LogLevel = LogLevel.FATAL) {
    // Before the container starts, the throwable is dropped and only a log line is written.
    if (ServiceContainer.isStarted()) {
      cpuExecutor {
        ServiceContainer.errorReporter.report(message, throwable, logLevel)
      }
    } else {
      OmLogger.logMessage("Please make sure you call PrivonorWave.initialize(applicationContext);")
    }
  }

  fun install() {
    // The guard stops a second call from saving this object as previousHandler, which would make
    // uncaughtException call itself without end.
    if (installed) return
    installed = true
    previousHandler = Thread.getDefaultUncaughtExceptionHandler()
    Thread.setDefaultUncaughtExceptionHandler(this)
  }
}
