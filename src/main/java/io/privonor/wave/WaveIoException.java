/*
 * Checked IOException subtype carrying only a message, so callers must handle it.
 */
package io.privonor.wave;

import java.io.IOException;

public final class WaveIoException extends IOException {

    public WaveIoException(final String message) {
        super(message);
    }
}
