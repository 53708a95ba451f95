/*
 * Exposes a private static int count, which starts at zero, through a static getter.
 */
package io.privonor.wave;

public abstract class Counter {

    private static int count;

    public static final int getCount() {
        return count;
    }
}
