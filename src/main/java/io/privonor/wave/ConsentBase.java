/*
 * Declares an empty abstract base type with no state or behavior.
 */
package io.privonor.wave;

public abstract class ConsentBase {}
