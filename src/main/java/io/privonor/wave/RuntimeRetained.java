/*
 * Declares a marker annotation kept at runtime, so reflection can read it.
 */
package io.privonor.wave;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RuntimeRetained {}
