// Stand-in for Mintegral's banner callbacks.
package com.mbridge.msdk.out;

/**
 * This declares fewer callbacks than the SDK's listener, which also has onLeaveApp.
 */
public interface BannerAdListener {
    void onLoadSuccessed(MBridgeIds ids);

    void onLoadFailed(MBridgeIds ids, String message);

    void onLogImpression(MBridgeIds ids);

    void onClick(MBridgeIds ids);

    void onCloseBanner(MBridgeIds ids);
}
