/*
 * Holds an exception type with no message, cause or fields.
 */
package io.privonor.wave.exceptions

public class ActivityAdapterNotFoundException : Exception()
