/*
 * Unchecked exception with a message and optional cause; throwers need not declare it.
 */
package io.privonor.wave;

public final class JsonDataException extends RuntimeException {

    public JsonDataException(final String message) {
        super(message);
    }

    public JsonDataException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
