/*
 * Signals a validation failure as a WaveException carrying the given message.
 */
package io.privonor.wave;

public class ValidationException extends WaveException {
    public ValidationException(String errorMessage) {
        super(errorMessage);
    }
}
