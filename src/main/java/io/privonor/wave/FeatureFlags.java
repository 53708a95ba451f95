/*
 * Reports a toggle fixed to off: isEnabled always returns false.
 */
package io.privonor.wave;

/**
 * Holds a feature toggle that is disabled.
 */
public abstract class FeatureFlags {

  private static final boolean enabled = false;

  public static final boolean isEnabled() {
    return enabled;
  }
}
