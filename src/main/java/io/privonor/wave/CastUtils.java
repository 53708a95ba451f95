/*
 * Throws ClassCastException for any non-null argument and lets null pass silently.
 */
package io.privonor.wave;

public abstract class CastUtils {
    public static void throwIfNotNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }
}
