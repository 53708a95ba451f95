/*
 * Enum with a single constant, LAZY, and no other state.
 */
package io.privonor.wave;

public enum InitMode {
    LAZY
}
