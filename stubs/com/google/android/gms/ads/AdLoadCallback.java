// Stand-in for the Google Mobile Ads SDK's AdLoadCallback: told the loaded ad or why none came.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
