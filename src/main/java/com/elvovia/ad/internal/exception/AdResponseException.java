package com.elvovia.ad.internal.exception;

import com.elvovia.ad.internal.ErrorCode;

// An ad response that can't be turned into an ad.
public class AdResponseException extends Exception {
    public final ErrorCode errorCode;

    public AdResponseException(ErrorCode errorCode, String message) {
        super(message == null ? errorCode.name() : errorCode.name() + ": " + message);
        this.errorCode = errorCode;
    }
}
