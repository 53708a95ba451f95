package io.privonor.wave;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Allows overriding the name of a field or ignoring it.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldOption {
  /**
   * Name of the field.
   */
  String name() default "\u0000";

  /**
   * Set to true if field should be ignored.
   */
  boolean ignore() default false;
}
