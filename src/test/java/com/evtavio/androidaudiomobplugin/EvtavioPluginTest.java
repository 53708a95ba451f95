/*
 * Checks the plug-in's behavior with JUnit assertions under Robolectric, reusing the example's ad
 * page, link click and icon helpers. JUnit builds a fresh instance per test, so the audio shadow,
 * the callbacks list and the plug-in are new each time; setUp publishes a new activity through
 * UnityPlayer.currentActivity before initializing, and tearDown clears it. Helpers stage one
 * network transport, show the overlay with recording callbacks and collect OMID log messages.
 */
package com.evtavio.androidaudiomobplugin;

import static com.evtavio.androidaudiomobplugin.EvtavioPluginExample.AD_PAGE;
import static com.evtavio.androidaudiomobplugin.EvtavioPluginExample.clickLink;
import static com.evtavio.androidaudiomobplugin.EvtavioPluginExample.icon;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.LocaleList;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtavio.util.MeasurementSession;
import com.evtavio.util.TrackingEvent;
import com.iab.omid.library.audiomob.adsession.AdSession;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class EvtavioPluginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAudioManager audio = shadowOf(app.getSystemService(AudioManager.class));
    /**
     * Each recording callback appends a label here, so tests can assert both which callbacks fired
     * and in what order.
     */
    private final List<String> callbacks = new ArrayList<>();
    private final EvtavioAndroidPlugin plugin = new EvtavioAndroidPlugin();
    private Activity unity;

    @Before
    public void setUp() {
        unity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = unity;
        plugin.initializeAndroidPlugin();
    }

    @After
    public void tearDown() {
        UnityPlayer.currentActivity = null;
    }

    @Test
    public void volumeAndAudioFocusWorkOnlyAfterInitialization() {
        EvtavioAndroidPlugin uninitialized = new EvtavioAndroidPlugin();
        uninitialized.setVolume(0.2f);
        uninitialized.requestAudioFocus();
        // An uninitialized plug-in ignores setVolume, still reports full volume 1.0 and requests
        // no focus.
        assertEquals(1.0f, uninitialized.getVolume(), 0);
        assertNull(audio.getLastAudioFocusRequest());

        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)).get(0) instanceof CallHandlingUtils);
        plugin.abandonAudioFocus();
        assertNull(audio.getLastAbandonedAudioFocusRequest());
        plugin.setVolume(0.5f);
        plugin.setVolume(1.5f);
        assertEquals(8, app.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC));
        // 0.5 leaves the music stream at index 8 and 1.5 changes nothing, so getVolume reads 8 /
        // 15 of the maximum, about 0.533, not the 0.5 that was set.
        assertEquals(8f / 15, plugin.getVolume(), 1e-6);

        plugin.requestAudioFocus();
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, audio.getLastAudioFocusRequest().durationHint);
        plugin.abandonAudioFocus();
        // Identity check: the request abandoned is the very object used to request focus.
        assertTrue(audio.getLastAbandonedAudioFocusRequest() == audio.getLastAudioFocusRequest().audioFocusRequest);
    }

    @Test
    public void headphonesAreWiredOrBluetoothDevicesAndEachChangeIsReported() {
        new AudioController().setCallbacks(() -> callbacks.add("devices"));
        AudioDeviceInfo bluetooth = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP).build();
        // A built-in speaker does not count as headphones, a Bluetooth A2DP device does while
        // connected, and each of the three notifying changes fires the callback once, giving 3.
        audio.addOutputDevice(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build(), true);
        assertFalse(plugin.areHeadphonesConnected());
        audio.addOutputDevice(bluetooth, true);
        assertTrue(plugin.areHeadphonesConnected());
        audio.removeOutputDevice(bluetooth, true);
        assertFalse(plugin.areHeadphonesConnected());
        assertEquals(3, callbacks.size());
    }

    @Test
    public void advertisingIdFetchCompletesWithWhatTheDeviceGives() throws Exception {
        plugin.fetchAdvertisingIdAsync();
        // At most 500 polls of 10 ms, so the fetch gets about 5 seconds.
        for (int i = 0; i < 500 && !plugin.getAdvertisingIdFetchCompleted(); i++) {
            Thread.sleep(10);
        }
        assertTrue(plugin.getAdvertisingIdFetchCompleted());
        assertNull(plugin.getAdvertisingId()); // no Play services here
    }

    @Test
    public void defaultPreferencesAreReadAndBadKeysOrTypesGiveNothing() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("IABTCF_TCString", "CPX").putInt("IABTCF_gdprApplies", 1).apply();
        assertTrue(plugin.hasSharedPreferenceValue("IABTCF_TCString"));
        assertEquals("CPX", plugin.readSharedPreferenceStringValue("IABTCF_TCString"));
        assertEquals(1, plugin.readSharedPreferenceIntValue("IABTCF_gdprApplies"));

        // An empty key is absent, a null key reads as null, and a type mismatch gives the default
        // of the asked type: 0 for an int read of a string, null for a string read of an int.
        assertFalse(plugin.hasSharedPreferenceValue(""));
        assertNull(plugin.readSharedPreferenceStringValue(null));
        assertEquals(0, plugin.readSharedPreferenceIntValue("IABTCF_TCString"));
        assertNull(plugin.readSharedPreferenceStringValue("IABTCF_gdprApplies"));
    }

    @Test
    public void networkTypeFollowsTransportThenRadio() {
        // The transport decides first: Wi-Fi gives "Wi-Fi" and ethernet "Unknown"; on cellular the
        // radio decides, LTE giving "4G" and, once the network specifier is "NR", "5G (NR)"; with
        // no active network info the answer is "Unknown".
        assertEquals("Wi-Fi", networkType(NetworkCapabilities.TRANSPORT_WIFI));
        ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
        telephony.setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("4G", networkType(NetworkCapabilities.TRANSPORT_CELLULAR));
        telephony.setNetworkSpecifier("NR");
        assertEquals("5G (NR)", networkType(NetworkCapabilities.TRANSPORT_CELLULAR));
        assertEquals("Unknown", networkType(NetworkCapabilities.TRANSPORT_ETHERNET));
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("Unknown", plugin.getNetworkType());
    }

    /**
     * Gives the active network capabilities with exactly one transport and returns what the
     * plug-in reports for them.
     */
    private String networkType(int transport) {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        return plugin.getNetworkType();
    }

    @Test
    public void deviceInfoNamesCarrierModelAgentAndLanguages() {
        LocaleList.setDefault(LocaleList.forLanguageTags("en-GB,fr-FR,de-DE"));
        assertEquals("Unknown", plugin.getCarrierName());
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Evtavio Mobile");
        assertEquals("Evtavio Mobile", plugin.getCarrierName());
        assertEquals(android.os.Build.MODEL, plugin.getDeviceModel());
        assertTrue(plugin.getUserAgent().startsWith("Mozilla/5.0"));
        assertEquals("en-GB", plugin.getPrimaryLanguage());
        // The first locale is primary and the rest follow in their order as secondaries.
        assertEquals(Arrays.asList("fr-FR", "de-DE"), Arrays.asList(plugin.getSecondaryLanguages()));
    }

    @Test
    public void overlayShowsPageCountsDownAndReportsEachUserAction() {
        // The empty byte array leaves the skip button with a bitmap drawable whose bitmap is null,
        // as checked below.
        plugin.setWebViewNativeIcons(icon(Color.BLUE), new byte[0]);
        ViewGroup overlay = showOverlay(AD_PAGE);
        WebView page = (WebView) overlay.getChildAt(0);
        assertEquals(AD_PAGE, shadowOf(page).getLastLoadDataWithBaseURL().data);
        assertTrue(page.getSettings().getJavaScriptEnabled());
        shadowOf(page).getWebViewClient().onPageFinished(page, null);

        plugin.updateCountdown(15, 30);
        ViewGroup countdown = (ViewGroup) ((ViewGroup) overlay.getChildAt(2)).getChildAt(1);
        // 15 s of 30 gives progress 50, and a move to 15.4 leaves it at 50, so a fraction within
        // the same second does not change the ring.
        assertEquals(50, ((ProgressBar) countdown.getChildAt(0)).getProgress());
        assertEquals("15", ((TextView) countdown.getChildAt(1)).getText().toString());
        plugin.updateCountdown(15.4f, 30);
        assertEquals(50, ((ProgressBar) countdown.getChildAt(0)).getProgress());

        View info = ((ViewGroup) overlay.getChildAt(1)).getChildAt(0);
        View report = ((ViewGroup) overlay.getChildAt(1)).getChildAt(1);
        info.performClick();
        // Info and report swap places: tapping info hides it and shows report, and tapping report
        // swaps back.
        assertTrue(report.isShown() && !info.isShown());
        report.performClick();
        assertTrue(info.isShown() && !report.isShown());

        View skip = ((ViewGroup) overlay.getChildAt(2)).getChildAt(0);
        assertEquals(36, ((BitmapDrawable) ((ImageButton) info).getDrawable()).getBitmap().getWidth());
        assertNull(((BitmapDrawable) ((ImageButton) skip).getDrawable()).getBitmap());
        assertFalse(skip.isShown());
        plugin.showWebViewSkipButton();
        assertTrue(skip.isShown() && !countdown.isShown());
        skip.performClick();

        // Only the https link is taken; the mailto link is refused and starts no activity.
        assertFalse(clickLink(page, "mailto:ads@advertiser.test"));
        assertNull(shadowOf(unity).getNextStartedActivity());
        assertTrue(clickLink(page, "https://advertiser.test/"));
        assertEquals("https://advertiser.test/", shadowOf(unity).getNextStartedActivity().getDataString());
        // Callbacks arrive in the order of the user's actions, with the impression recorded before
        // any click.
        assertEquals(Arrays.asList("impression", "report", "skip", "clickthrough"), callbacks);

        plugin.showWebView(AD_PAGE, 0, 0, 300, 100);
        // Showing the overlay again resets it: countdown visible, skip hidden.
        assertTrue(countdown.isShown() && !skip.isShown());
        plugin.hideWebView();
        assertFalse(overlay.isShown());
    }

    @Test
    public void overlayFailsOnEmptyPageAndOnLoadErrors() {
        // Empty and null HTML add no overlay, so showOverlay returns null, and each fires the
        // failure callback once.
        assertNull(showOverlay(""));
        assertEquals(Arrays.asList("failure"), callbacks);
        assertNull(showOverlay(null));
        assertEquals(Arrays.asList("failure", "failure"), callbacks);

        ViewGroup overlay = showOverlay(AD_PAGE);
        WebView page = (WebView) overlay.getChildAt(0);
        // The HTTP error arrives with null request and response; the overlay is hidden and failure
        // reported all the same.
        shadowOf(page).getWebViewClient().onReceivedHttpError(page, null, null);
        assertFalse(overlay.isShown());
        assertEquals(Arrays.asList("failure", "failure", "failure"), callbacks);
    }

    /**
     * Registers recording callbacks before each show, then returns the overlay, or null when the
     * content view got no child.
     */
    private ViewGroup showOverlay(String html) {
        new UserInterfaceUtils().setCallbacks(() -> callbacks.add("impression"), () -> callbacks.add("clickthrough"),
                () -> callbacks.add("report"), () -> callbacks.add("skip"), () -> callbacks.add("failure"));
        plugin.showWebView(html, 10, 10, 300, 100);
        ViewGroup container = (ViewGroup) ((ViewGroup) unity.findViewById(android.R.id.content)).getChildAt(0);
        return container == null ? null : (ViewGroup) container.getChildAt(0);
    }

    @Test
    public void countdownArcSweepsBackFromTheTopAsTimeRunsOut() {
        CircularProgressBarDrawable drawable = new CircularProgressBarDrawable();
        drawable.setBounds(0, 0, 100, 100);
        drawable.setProgress(0.5f);
        // Lets the progress animation finish; the assertions below rely on it ending within 400
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        List<Object> arc = new ArrayList<>();
        drawable.draw(new Canvas() {
            @Override
            public void drawArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                arc.addAll(Arrays.asList(new RectF(left, top, right, bottom), startAngle, sweepAngle, paint.getColor()));
            }
        });
        // On 100x100 bounds the oval is inset by 3 on each side, giving 3..97; Canvas angles start
        // at 3 o'clock and grow clockwise, so -90 is the top, and progress 0.5 sweeps -180, a
        // counter-clockwise half turn.
        assertEquals(Arrays.asList(new RectF(3, 3, 97, 97), -90f, -180f, Color.parseColor("#FF5100")), arc);
    }

    @Test
    public void measurementSessionSendsEachEventToOmSdk() throws Exception {
        MeasurementSession session = new MeasurementSession(new AdSession(), 12.5f);
        session.startAdSession();
        for (TrackingEvent event : TrackingEvent.values()) {
            session.recordEvent(event);
        }
        session.finishAdSession();
        // sessionStart and sessionFinish frame one OMID line per recorded event; start carries the
        // 12.5 s duration and volume 1.0.
        assertEquals(Arrays.asList("sessionStart", "impression", "start 12.5s volume 1.0", "firstQuartile", "midpoint",
                "thirdQuartile", "complete", "pause", "resume", "skipped", "adUserInteraction CLICK", "sessionFinish"), omidLog());
    }

    @Test
    public void mediaStartNeedsAPositiveDuration() {
        MeasurementSession session = new MeasurementSession(new AdSession(), 0f);
        try {
            // With duration 0, start throws before anything is logged, and the message carries the
            // bad duration.
            session.recordEvent(TrackingEvent.start);
            throw new AssertionError("started without a duration");
        } catch (Exception expected) {
            assertEquals("Invalid ad duration: 0.0", expected.getMessage());
        }
        assertTrue(omidLog().isEmpty());
    }

    private static List<String> omidLog() {
        // Messages logged under the OMID tag, in order; Robolectric clears ShadowLog between
        // tests.
        return ShadowLog.getLogsForTag("OMID").stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
