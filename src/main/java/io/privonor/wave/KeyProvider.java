/*
 * Singleton exposing a fixed 16-byte key; getKey returns the shared array itself, so caller writes
 * affect everyone.
 */
package io.privonor.wave;

public final class KeyProvider {

    public static final KeyProvider INSTANCE = new KeyProvider();
    private static final byte[] keyBytes = new byte[]{
            0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0
    };

    private KeyProvider() {
    }

    public final byte[] getKey() {
        return keyBytes;
    }
}
