// Stand-in for the Google Mobile Ads SDK's NativeCustomFormatAd: a native ad of a publisher-defined format.
package com.google.android.gms.ads.nativead;

public class NativeCustomFormatAd {
}
