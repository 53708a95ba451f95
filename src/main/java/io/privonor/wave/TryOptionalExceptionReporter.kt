/*
 * A function object that reports its stored exception under "TRY_OPTIONAL" at the given level;
 * invoke and logTryOptional do the same.
 */
package io.privonor.wave

class TryOptionalExceptionReporter(
  private val sdk: ServiceContainer,
  private val exception: Exception,
  private val level: LogLevel
) : () -> Unit {

  override fun invoke() {
    logTryOptional()
  }

  fun logTryOptional() {
    sdk.errorReporter.report("TRY_OPTIONAL", exception, level)
  }
}
