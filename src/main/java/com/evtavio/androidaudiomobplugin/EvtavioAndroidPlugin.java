/*
 * Serves as the single entry point the Unity side calls: it creates one helper of each kind and
 * forwards each request to it with the Unity activity's application context.
 * initializeAndroidPlugin must run before anything else, because it builds the helpers, registers
 * the call-state receiver for phone-state broadcasts and hands the context to the audio
 * controller. Only the volume and focus methods check the initialized flag and fall back to a
 * neutral result; every other method uses its helper directly.
 */
package com.evtavio.androidaudiomobplugin;

import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import com.unity3d.player.UnityPlayer;

public class EvtavioAndroidPlugin {
    private AudioController audioControllerReference = null;
    private AdvertisingIdUtils advertisingIdClientReference =  null;
    private NetworkUtils networkUtilsReference = null;
    private SharedPreferenceUtils sharedPreferenceUtils = null;
    private DeviceUtils deviceUtils = null;
    private UserInterfaceUtils userInterfaceUtils = null;
    private CallHandlingUtils callHandlingUtils;

    /**
     * Set only after all helpers exist and both registrations have returned; if a registration
     * throws, it stays false.
     */
    private boolean isAndroidPluginInitialized = false;

    public void initializeAndroidPlugin() {
        this.audioControllerReference = new AudioController();
        this.advertisingIdClientReference = new AdvertisingIdUtils();
        this.networkUtilsReference = new NetworkUtils();
        this.sharedPreferenceUtils = new SharedPreferenceUtils();
        this.deviceUtils = new DeviceUtils();
        this.userInterfaceUtils = new UserInterfaceUtils();
        this.callHandlingUtils = new CallHandlingUtils();

        // The call-state helper is registered as a broadcast receiver for phone-state changes on
        // the application context rather than on the activity.
        IntentFilter callStateFilter = new IntentFilter();
        callStateFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        UnityPlayer.currentActivity.getApplicationContext().registerReceiver(this.callHandlingUtils, callStateFilter);
        // Must follow the helper creation above; this registers the device callback and settings
        // observer and caches the maximum volume.
        this.audioControllerReference.setAudioManager(UnityPlayer.currentActivity.getApplicationContext());

        this.isAndroidPluginInitialized = true;
    }

    public float getVolume() {
        if (!this.isAndroidPluginInitialized) {
            // Full volume is reported before initialization, so callers get a neutral value rather
            // than a failure.
            return 1.0f;
        }

        return this.audioControllerReference.getDeviceVolume();
    }

    public void setVolume(float newVolumeValue) {
        if (!this.isAndroidPluginInitialized) {
            return;
        }

        this.audioControllerReference.setDeviceVolume(newVolumeValue);
    }

    public void requestAudioFocus() {
        if (!this.isAndroidPluginInitialized) {
            return;
        }

        this.audioControllerReference.requestAudioFocus();
    }

    public void abandonAudioFocus() {
        if (!this.isAndroidPluginInitialized) {
            return;
        }

        this.audioControllerReference.abandonAudioFocus();
    }

    public void fetchAdvertisingIdAsync() {
        this.advertisingIdClientReference.fetchAdvertisingIdAsync(UnityPlayer.currentActivity.getApplicationContext());
    }

    public boolean getAdvertisingIdFetchCompleted() {
        return this.advertisingIdClientReference.isFetchComplete();
    }

    public String getAdvertisingId() {
        return this.advertisingIdClientReference.getAdvertisingIdString();
    }

    public boolean areHeadphonesConnected() {
        return this.audioControllerReference.getHeadphonesConnectedState();
    }

    public boolean hasSharedPreferenceValue(String key) {
        return this.sharedPreferenceUtils.HasSharedPreferenceValue(key, UnityPlayer.currentActivity.getApplicationContext());
    }

    public String readSharedPreferenceStringValue(String key) {
        return this.sharedPreferenceUtils.ReadSharedPreferenceStringValue(key, UnityPlayer.currentActivity.getApplicationContext());
    }

    public int readSharedPreferenceIntValue(String key) {
        return this.sharedPreferenceUtils.ReadSharedPreferenceIntValue(key, UnityPlayer.currentActivity.getApplicationContext());
    }

    public String getNetworkType() {
        return this.networkUtilsReference.getNetworkType(UnityPlayer.currentActivity.getApplicationContext());
    }

    public String getCarrierName() {
        return this.networkUtilsReference.getCarrierName(UnityPlayer.currentActivity.getApplicationContext());
    }

    public String getDeviceModel() {
        return this.networkUtilsReference.getDeviceModel();
    }

    public String getUserAgent() {
        // Asks WebView for its default user agent string for this context.
        return WebSettings.getDefaultUserAgent(UnityPlayer.currentActivity.getApplicationContext());
    }

    public String getPrimaryLanguage() {
        return this.deviceUtils.getPrimaryLanguage();
    }

    public String[] getSecondaryLanguages() {
        return this.deviceUtils.getSecondaryLanguages();
    }

    public void showWebView(String url, float x, float y, float width, float height) {
        this.userInterfaceUtils.loadWebView(url, x, y, width, height);
    }

    public  void hideWebView() {
        this.userInterfaceUtils.disposeWebView();
    }

    public void showWebViewSkipButton() {
        this.userInterfaceUtils.showSkipButton();
    }

    public void updateCountdown(float timeRemaining, float totalTime) {
        // Passes the remaining seconds and the remaining fraction: 12 of 30 seconds gives 0.4. A
        // totalTime of 0 makes the float division yield Infinity, or NaN when timeRemaining is
        // also 0.
        this.userInterfaceUtils.updateCountdown(timeRemaining, timeRemaining / totalTime);
    }

    public void setWebViewNativeIcons(byte[] infoIcon, byte[] skipIcon) {
        this.userInterfaceUtils.parseInfoAndSkipButtonIcons(infoIcon, skipIcon);
    }
}
