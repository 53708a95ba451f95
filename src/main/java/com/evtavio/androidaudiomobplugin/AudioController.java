/*
 * Wraps the system AudioManager for the music stream so the Unity side can read and set volume as
 * a 0–1 fraction, take and release transient audio focus, and learn whether headphones are
 * connected. setAudioManager must run before any other method: it fetches the manager, builds and
 * registers the device callback, caches the maximum volume and registers this object as an
 * observer of system settings. Device changes and settings changes both lead into
 * notifyVolumeChanged, which posts the single static callback to the Unity activity's UI thread.
 */
package com.evtavio.androidaudiomobplugin;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.concurrent.Executor;

class AudioController extends ContentObserver {
    /**
     * Static, so every instance shares it and the last setCallbacks call wins; while it is null,
     * change events are dropped.
     */
    private static Runnable volumeChangedCallback = null;
    private AudioManager audioManager = null;
    private AudioFocusRequest audioFocusRequest = null;
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = null;
    private AudioDeviceCallback audioDeviceCallback;
    /**
     * Only reflects device events seen since the callback was registered; removing any wired or
     * A2DP device clears it, even if another such device is still attached.
     */
    private boolean areHeadphonesConnected = false;
    /**
     * Cached by setAudioManager and 0 until then; it is both the divisor and the multiplier for
     * the 0–1 volume conversion.
     */
    private int maxVolume = 0;

    public AudioController() {
        // No Handler is passed, so onChange is not posted to a looper; notifyVolumeChanged moves
        // the work to the UI thread itself.
        super(null);
    }

    public void setAudioManager(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The callback object must exist before it is registered below, so this call comes first.
        this.setupAudioDeviceCallback();
        this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Greater than LOLLIPOP_MR1 means API 23 or later, where device callbacks exist; on older
        // systems the headphone flag never changes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            this.audioManager.registerAudioDeviceCallback(this.audioDeviceCallback, null);
        }

        // Observes all of Settings.System and its descendants, so any system setting change fires
        // onChange, not only a volume change.
        context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this);
        this.audioFocusChangeListener = this::OnAudioFocusChange;
    }

    public void setCallbacks(Runnable volumeChangedCallback) {
        AudioController.volumeChangedCallback = volumeChangedCallback;
    }

    public boolean getHeadphonesConnectedState() {
        return this.areHeadphonesConnected;
    }

    public float getDeviceVolume() {
        // Maps the stream index to a fraction: with a maximum of 15 and a current index of 6, this
        // returns 0.4.
        return (float)this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / this.maxVolume;
    }

    public void setDeviceVolume(float newVolumeValue) {
        // Values outside 0–1 are ignored, and the volume does not change.
        if (newVolumeValue < 0 || newVolumeValue > 1) {
            return;
        }

        // Rounds up, so any positive value gives at least index 1: with a maximum of 15, 0.5
        // becomes ceil(7.5) = 8 and 0.01 becomes 1.
        int newVolumeValueAdjusted = (int) Math.ceil((double) newVolumeValue * this.maxVolume);
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolumeValueAdjusted, AudioManager.FLAG_SHOW_UI);
    }

    public void requestAudioFocus() {
        // On API 26 and later the request object is kept in audioFocusRequest, because abandoning
        // focus must pass that same object back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (this.audioFocusChangeListener == null) {
                return;
            }

            this.audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setOnAudioFocusChangeListener(this.audioFocusChangeListener)
                    .build();
            this.audioManager.requestAudioFocus(this.audioFocusRequest);
        } else {
            this.audioManager.requestAudioFocus(this.audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public void abandonAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Nothing to release if requestAudioFocus never built a request on this API level.
            if (this.audioFocusRequest == null) {
                return;
            }

            this.audioManager.abandonAudioFocusRequest(this.audioFocusRequest);
        } else {
            if (this.audioFocusChangeListener == null) {
                return;
            }

            this.audioManager.abandonAudioFocus(this.audioFocusChangeListener);
        }
    }

    private void setupAudioDeviceCallback() {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                this.audioDeviceCallback = new AudioDeviceCallback() {
                    @Override
                    public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
                        try {
                            notifyVolumeChanged();
                            for (AudioDeviceInfo device : addedDevices) {
                                if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                                    areHeadphonesConnected = true;
                                }
                            }
                        } catch (Exception e) {
                            Log.i("Evtavio", "Failed to add an audio device: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
                        try {
                            notifyVolumeChanged();
                            for (AudioDeviceInfo device : removedDevices) {
                                if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                                    areHeadphonesConnected = false;
                                }
                            }
                        } catch (Exception e) {
                            Log.i("Evtavio", "Failed to remove an audio device: " + e.getMessage());
                        }
                    }
                };
            }
        } catch (Exception e) {
            Log.i("Evtavio", "Failed to find an audio device: " + e.getMessage());
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        this.notifyVolumeChanged();
    }

    private void notifyVolumeChanged() {
        // Runs work on the Unity activity's UI thread, so callbacks that arrive from device or
        // settings threads reach the Unity side there.
        Executor uiThreadExecutor = UnityPlayer.currentActivity::runOnUiThread;
        if (AudioController.volumeChangedCallback == null) {
            return;
        }

        uiThreadExecutor.execute(AudioController.volumeChangedCallback);
    }

    private void OnAudioFocusChange(int focusChange) {

    }
}
