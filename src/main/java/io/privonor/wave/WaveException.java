/*
 * Abstract unchecked base exception; subclasses pass a message and optionally a cause to
 * RuntimeException.
 */
package io.privonor.wave;

public abstract class WaveException extends RuntimeException {

    public WaveException(final String message) {
        super(message);
    }

    public WaveException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
