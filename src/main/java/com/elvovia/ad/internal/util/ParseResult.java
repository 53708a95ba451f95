/*
 * Outcome of reading a bid response: a success flag, an AdLoadError and a BidResponse2, all final
 * and set by the constructor.
 */
package com.elvovia.ad.internal.util;

import com.elvovia.ad.internal.AdLoadError;
import com.elvovia.ad.internal.ad.BidResponse2;

public final class ParseResult {
    public final boolean success;
    public final AdLoadError error;
    public final BidResponse2 response;

    public ParseResult(boolean success, AdLoadError error, BidResponse2 response) {
        this.success = success;
        this.error = error;
        this.response = response;
    }
}
