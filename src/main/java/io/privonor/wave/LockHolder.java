/*
 * Shares one static monitor object, returned by getLock, for callers to synchronize on.
 */
package io.privonor.wave;

public abstract class LockHolder {

    private static final Object lock = new Object();

    public static final Object getLock() {
        return lock;
    }

}
