/*
 * Drives the Unity plug-in through one pass of everything its caller uses and prints each result.
 * Shadows first stage the device: a cellular LTE network with an operator name, two consent-style
 * preference values and a default locale list. The activity is then published through
 * UnityPlayer.currentActivity, the plug-in is initialized, and audio, advertising id, preferences,
 * device info and the web overlay are exercised in turn, with the overlay's buttons found by child
 * index. It ends by echoing Robolectric's log to stdout while a MeasurementSession records every
 * TrackingEvent.
 */
package com.evtavio.androidaudiomobplugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioDeviceInfo;
import android.net.Uri;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.LocaleList;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evtavio.util.MeasurementSession;
import com.evtavio.util.TrackingEvent;
import com.iab.omid.library.audiomob.adsession.AdSession;
import com.iab.omid.library.audiomob.adsession.media.VastProperties;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Unity's part: Unity's activity runs, its C# creates the plug-in, initializes it and calls each job's method.
 * The device is on an LTE network of "Evtavio Mobile", a consent tool has stored its choices in the default
 * preferences, and the ad page is an HTML string, as Unity hands it over.
 */
@RunWith(RobolectricTestRunner.class)
public class EvtavioPluginExample {
    static final String AD_PAGE = "<html><body><a href=\"https://advertiser.test/\">Listen to our ad</a></body></html>";

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities cellular = ShadowNetworkCapabilities.newInstance();
        shadowOf(cellular).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), cellular);
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Evtavio Mobile");
        shadowOf(app.getSystemService(TelephonyManager.class)).setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        // apply() updates the in-memory preferences at once and writes to disk later, so the
        // plug-in's reads below already see both values.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("IABTCF_TCString", "CPXxRfAPXxRfAAfKABENB-CgAAAAAAAAAAYgAAAAAAAA").putInt("IABTCF_gdprApplies", 1).apply();
        LocaleList.setDefault(LocaleList.forLanguageTags("en-GB,fr-FR,de-DE,fr-FR"));

        Activity unity = Robolectric.buildActivity(Activity.class).setup().get();
        // The plug-in takes no activity or context argument, so the activity goes into
        // UnityPlayer's static field before initializeAndroidPlugin runs.
        UnityPlayer.currentActivity = unity;
        EvtavioAndroidPlugin plugin = new EvtavioAndroidPlugin();
        plugin.initializeAndroidPlugin();
        new AudioController().setCallbacks(() -> System.out.println("callback: volume or audio device changed"));
        // Initialization registers a CallHandlingUtils receiver for this action, as the test file
        // checks; the ringing state reaches it once the main looper is idled.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        // get(0) throws IndexOutOfBoundsException if the plug-in has logged nothing under its tag
        // by now.
        System.out.println("plug-in log: " + ShadowLog.getLogsForTag("Evtavio").get(0).msg);

        // The test file shows volume kept as a music-stream index: after 0.5 the index is 8 of a
        // 15 maximum, so getVolume prints 8 / 15, about 0.533, not 0.5.
        plugin.setVolume(0.5f);
        System.out.println("volume: " + plugin.getVolume());
        plugin.requestAudioFocus();
        System.out.println("audio focus requested: " + shadowOf(app.getSystemService(AudioManager.class)).getLastAudioFocusRequest().durationHint);
        plugin.abandonAudioFocus();
        System.out.println("audio focus abandoned: " + (shadowOf(app.getSystemService(AudioManager.class)).getLastAbandonedAudioFocusRequest() != null));
        AudioDeviceInfo headphones = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADPHONES).build();
        // Passing true notifies registered device callbacks, so the AudioController callback
        // prints besides the check turning true.
        shadowOf(app.getSystemService(AudioManager.class)).addOutputDevice(headphones, true);
        System.out.println("headphones connected: " + plugin.areHeadphonesConnected());

        plugin.fetchAdvertisingIdAsync();
        // The fetch finishes on another thread; the loop polls the flag every 10 ms and the id,
        // which may be null, is read only after it is set.
        while (!plugin.getAdvertisingIdFetchCompleted()) {
            Thread.sleep(10);
        }
        System.out.println("advertising id: " + plugin.getAdvertisingId());

        System.out.println("has IABTCF_TCString: " + plugin.hasSharedPreferenceValue("IABTCF_TCString"));
        System.out.println("IABTCF_TCString: " + plugin.readSharedPreferenceStringValue("IABTCF_TCString"));
        System.out.println("IABTCF_gdprApplies: " + plugin.readSharedPreferenceIntValue("IABTCF_gdprApplies"));

        System.out.println("network type: " + plugin.getNetworkType());
        System.out.println("carrier: " + plugin.getCarrierName());
        System.out.println("device model: " + plugin.getDeviceModel());
        System.out.println("user agent: " + plugin.getUserAgent());
        System.out.println("primary language: " + plugin.getPrimaryLanguage());
        System.out.println("secondary languages: " + Arrays.toString(plugin.getSecondaryLanguages()));

        // The five callbacks are positional: shown, clickthrough, reported, skipped and failed,
        // the same order the test file registers them in.
        new UserInterfaceUtils().setCallbacks(
                () -> System.out.println("callback: ad page shown"),
                () -> System.out.println("callback: clickthrough"),
                () -> System.out.println("callback: ad reported"),
                () -> System.out.println("callback: skipped"),
                () -> System.out.println("callback: ad page failed"));
        // Two 36-pixel PNGs; the test file shows the first becomes the info button's image and the
        // second the skip button's.
        plugin.setWebViewNativeIcons(icon(Color.BLUE), icon(Color.RED));
        plugin.showWebView(AD_PAGE, 40, 40, 600, 150);
        // The overlay is the first child of the first child of the content view, and its parts are
        // reached by index: 0 the WebView, 1 the info and report buttons, 2 the skip button and
        // the countdown, whose children are the ring (0) and the seconds text (1); reordering
        // those views in the plug-in breaks these casts.
        ViewGroup overlay = (ViewGroup) ((ViewGroup) ((ViewGroup) unity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        WebView page = (WebView) overlay.getChildAt(0);
        ViewGroup infoAndReport = (ViewGroup) overlay.getChildAt(1);
        ViewGroup skipAndCountdown = (ViewGroup) overlay.getChildAt(2);
        ViewGroup countdown = (ViewGroup) skipAndCountdown.getChildAt(1);
        System.out.println("overlay page: " + shadowOf(page).getLastLoadDataWithBaseURL().data);
        // Robolectric's WebView renders nothing, so the client's finish hook has to be driven by
        // hand.
        shadowOf(page).getWebViewClient().onPageFinished(page, null); // the WebView has drawn the page

        plugin.updateCountdown(20, 30);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        System.out.println("info icon: " + ((BitmapDrawable) ((ImageButton) infoAndReport.getChildAt(0)).getDrawable()).getBitmap().getWidth() + " px");
        System.out.println("countdown: " + ((TextView) countdown.getChildAt(1)).getText() + " s");
        // The report button is shown only after the info button is tapped, so the two clicks must
        // come in this order.
        infoAndReport.getChildAt(0).performClick();
        infoAndReport.getChildAt(1).performClick();
        plugin.showWebViewSkipButton();
        System.out.println("skip button shown: " + skipAndCountdown.getChildAt(0).isShown());
        skipAndCountdown.getChildAt(0).performClick();
        System.out.println("page link followed in the browser: " + clickLink(page, "https://advertiser.test/"));
        System.out.println("browser opened: " + shadowOf(unity).getNextStartedActivity().getData());
        plugin.hideWebView();
        System.out.println("overlay shown: " + overlay.isShown());

        // Pointing ShadowLog at stdout makes the OM SDK log lines of the session visible; it is
        // reset to null afterwards. The duration must be above zero, or recording start throws.
        ShadowLog.stream = System.out;
        MeasurementSession measurement = new MeasurementSession(new AdSession(), 30f);
        measurement.startAdSession();
        measurement.adEventsLoaded(new VastProperties());
        for (TrackingEvent event : TrackingEvent.values()) {
            measurement.recordEvent(event);
        }
        measurement.finishAdSession();
        ShadowLog.stream = null;
    }

    /** What the WebView does when the user taps a link of the page: asks its client whether the app takes it. */
    static boolean clickLink(WebView page, String url) {
        // The dynamic proxy answers getUrl with the parsed URL and null for every other method; a
        // method with a primitive return, such as isForMainFrame, would throw NullPointerException
        // on that null, so the client may call only getUrl.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : null);
        return shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request);
    }

    /**
     * Fills a 36x36 ARGB bitmap with one color and encodes it losslessly as PNG; the quality value
     * 100 is ignored for PNG.
     */
    static byte[] icon(int color) {
        Bitmap bitmap = Bitmap.createBitmap(36, 36, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }
}
