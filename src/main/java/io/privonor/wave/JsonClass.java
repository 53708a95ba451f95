/*
 * Runtime-visible annotation whose single flag, generateAdapter, defaults to true.
 */
package io.privonor.wave;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JsonClass {
    boolean generateAdapter() default true;
}
