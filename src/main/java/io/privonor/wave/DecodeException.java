/*
 * Thrown when a consent string can't be decoded: it ends before a field, or it isn't base64.
 */
package io.privonor.wave;

public class DecodeException extends RuntimeException {

    public DecodeException(String message) {
        super(message);
    }

    public DecodeException(String message, Throwable cause) {
        super(message, cause);
    }
}
