package com.elvovia.ad.internal.exception;

import com.elvovia.ad.internal.ErrorCode;

// An ad response field holds a value that its enum doesn't know.
public final class ParseException2 extends AdResponseException {
    public ParseException2(ErrorCode errorCode, int value) {
        super(errorCode, String.valueOf(value));
    }
}
