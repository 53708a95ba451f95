/*
 * Thrown when a consent string's version field is neither 1 nor 2.
 */
package io.privonor.wave;

public class UnsupportedVersionException extends DecodeException {

    public UnsupportedVersionException(String message) {
        super(message);
    }
}
