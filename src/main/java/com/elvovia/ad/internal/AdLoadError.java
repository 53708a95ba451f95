/*
 * Holds why an ad load failed: an error code, a message and the underlying cause, all fixed when
 * constructed.
 */
package com.elvovia.ad.internal;

public final class AdLoadError {
    public final ErrorCode code;
    public final String message;
    public final Throwable cause;

    public AdLoadError(ErrorCode code, String message, Throwable cause) {
        this.code = code;
        this.message = message;
        this.cause = cause;
    }

    @Override
    public final String toString() {
        // Shows all three fields. A null field prints as null, because that is how string
        // concatenation renders it.
        return "AdLoadError{code=" + this.code + ", message=" + this.message + ", cause=" + this.cause + '}';
    }
}
