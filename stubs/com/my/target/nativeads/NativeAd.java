// Stand-in for myTarget's native ad.
package com.my.target.nativeads;

import android.content.Context;

import com.my.target.common.BaseAd;

public class NativeAd extends BaseAd {
    public NativeAd(int slotId, Context context) {
        super(slotId);
    }

    @Override
    protected void onLoaded(boolean filled) {
    }
}
