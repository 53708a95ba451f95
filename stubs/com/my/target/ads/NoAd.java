// Stand-in for myTarget's no-fill error.
package com.my.target.ads;

import com.my.target.common.models.IAdLoadingError;

final class NoAd implements IAdLoadingError {
    static final NoAd ERROR = new NoAd();

    @Override
    public int getCode() {
        return 1000;
    }

    @Override
    public String getMessage() {
        return "No ad";
    }
}
