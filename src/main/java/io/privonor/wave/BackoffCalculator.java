/*
 * Computes exponential retry delays: the base delay doubles with each attempt and is clamped to a
 * ceiling.
 */
package io.privonor.wave;

import kotlin.ranges.RangesKt;

/**
 * Utility for computing exponential backoff delays with capping.
 */
public final class BackoffCalculator {

  public static final BackoffCalculator INSTANCE = new BackoffCalculator();
  private BackoffCalculator() {}

  /**
   * Bridge for a call that omits arguments: bit 4 of the mask marks capMillis as omitted, which
   * then becomes 10000 ms.
   */
  public static long computeBackoff$default(BackoffCalculator $this, int attempt, long baseDelayMillis, long capMillis, int i, Object o) {
    if ((i & 4) != 0) {
      capMillis = 10000L;
    }
    return $this.computeBackoff(attempt, baseDelayMillis, capMillis);
  }

  /**
   * Returns base * 2^attempt capped to capMillis (defaults to 10 seconds).
   */
  public final long computeBackoff(int attempt, long baseDelayMillis, long capMillis) {
    // Example: base 500 and attempt 3 give 500*8 = 4000. Attempt 5 gives 16000, which the default
    // cap clamps to 10000.
    return RangesKt.coerceAtMost(baseDelayMillis * (long) Math.pow(2.0, (double) attempt), capMillis);
  }
}
