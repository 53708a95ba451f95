package p.haeg.adnetwork

import com.appharbr.sdk.engine.AdSdk

/** An integrated ad network SDK whose version the SDK doesn't support, with the versions it does. */
data class AdapterMismatchInfo(
    val adSdk: AdSdk,
    val adapterVersion: String,
    val sdkVersion: String,
    val supportedVersionRange: String,
)
