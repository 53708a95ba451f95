/*
 * Robolectric tests of the ad SDK's parsers and of its static ad view. Parser tests feed fixtures
 * from ElvoviaParsersExample or small hand-written JSON. For good input they check the parsed
 * model; for bad input they check the ErrorCode, carried either by a ParseException2 or by a
 * failed ParseResult. The view test adds a StaticAdView to a ContentFrame through AddViewRunnable
 * on the main looper, then checks the viewability callback, an observer registered on the
 * AdInstance, the creative's size and touch delivery.
 */
package com.elvovia.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ViewabilityObserver;
import com.elvovia.ad.internal.ad.a_2;
import com.elvovia.ad.internal.ad.beacon.Beacon;
import com.elvovia.ad.internal.ad.beacon.ViewabilityCheckTarget;
import com.elvovia.ad.internal.ad.beacon.ViewabilityType;
import com.elvovia.ad.internal.ad.custom_layout.CustomLayout;
import com.elvovia.ad.internal.ad.custom_layout.LayoutObject;
import com.elvovia.ad.internal.ad.fullscreen.FullscreenElement;
import com.elvovia.ad.internal.context.AdContext;
import com.elvovia.ad.internal.exception.ParseException2;
import com.elvovia.ad.internal.hub.ad_instance.AdInstance;
import com.elvovia.ad.internal.parser.BeaconParser;
import com.elvovia.ad.internal.parser.BidResponseParser;
import com.elvovia.ad.internal.parser.CustomLayoutParser;
import com.elvovia.ad.internal.parser.FullscreenElementParser;
import com.elvovia.ad.internal.util.ParseResult;
import com.elvovia.ad.internal.view.AdViewHolder;
import com.elvovia.ad.internal.view.AddViewRunnable;
import com.elvovia.ad.internal.view.ContentFrame;
import com.elvovia.ad.internal.view.StaticAdView;
import com.elvovia.ad.internal.viewability.ViewabilityCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ElvoviaAdTest {
    /**
     * Encodes JSON as UTF-8 base64 with DEFAULT flags, which wrap lines. decodeBidResponse still
     * decodes this form, since the bad cases below fail at parsing rather than decoding.
     */
    private static String base64(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    /**
     * Runs parse, requires a ParseException2 and returns its errorCode so tests can compare codes
     * directly; no exception, or one of another type, fails the test.
     */
    private static ErrorCode parseError(ThrowingRunnable parse) {
        return assertThrows(ParseException2.class, parse::run).errorCode;
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so the lambdas can call methods that
     * declare them.
     */
    private interface ThrowingRunnable {
        void run() throws Exception;
    }

    @Test
    public void bidResponseBecomesTheAdModelOrALoadError() throws Exception {
        ParseResult result = BidResponseParser.decodeBidResponse(ElvoviaParsersExample.bidResponse());
        assertTrue(result.success);
        assertEquals("session-1", result.response.sessionToken);
        a_2 ad = (a_2) result.response.ad;
        assertEquals(CreativeType.IMAGE, ad.a);
        assertEquals("ad-7", ad.b);
        assertEquals(31, ad.d.c);
        assertEquals(Integer.valueOf(5), a_2.a(ad, "banner").a);
        assertNull(a_2.a(ad, "video"));
        assertEquals(3, ((Beacon) ad.v.get(0)).type);

        // Text that is not base64 fails at decoding and leaves no response.
        ParseResult undecodable = BidResponseParser.decodeBidResponse("not base64!");
        assertEquals(ErrorCode.LOAD_AD_ERROR_LOAD_ERROR_BID_RESPONSE_DECODE_ERROR, undecodable.error.code);
        assertNull(undecodable.response);
        // Valid base64 whose JSON lacks "ld" decodes but fails parsing, while the next case, which
        // has "ld", gets past that check.
        ParseResult noLoadedUrl = BidResponseParser.decodeBidResponse(base64("{\"sl\":\"s\",\"ad\":{\"ct\":0,\"id\":\"a\"}}"));
        assertEquals(ErrorCode.LOAD_AD_ERROR_LOAD_ERROR_BID_RESPONSE_PARSE_ERROR, noLoadedUrl.error.code);
        // Beacon type 21 is unknown. The failure comes back in the ParseResult with the beacon
        // enum code, not the generic parse error.
        ParseResult unknownBeacon = BidResponseParser.decodeBidResponse(
                base64("{\"sl\":\"s\",\"ld\":\"l\",\"ad\":{\"ct\":0,\"id\":\"a\",\"bs\":[{\"t\":21}]}}"));
        assertFalse(unknownBeacon.success);
        assertEquals(ErrorCode.ENUM_UNKNOWN_BEACON_TYPE, unknownBeacon.error.code);
    }

    @Test
    public void beaconReadsItsConditionAndParamsAndRejectsUnknownValues() throws Exception {
        // The fixture's beacon carries a video viewability condition on the ad view with an area
        // ratio of 0.8, plus an "impression" param.
        Beacon beacon = BeaconParser.parseBeacon(ElvoviaParsersExample.beacon());
        assertEquals(2, beacon.condition.clockType);
        assertEquals(3, beacon.condition.strategy);
        assertEquals(1000, beacon.condition.timestamp);
        assertEquals(ViewabilityType.VIDEO, beacon.condition.viewability.viewabilityType);
        assertEquals(ViewabilityCheckTarget.AD_VIEW, beacon.condition.viewability.checkTarget);
        assertEquals(0.8, beacon.condition.viewability.areaRatio, 0);
        assertEquals("impression", beacon.params.get(0).value);

        // A minimal beacon: wire type 0 maps to type 1, with no condition and an empty param list.
        Beacon plain = BeaconParser.parseBeacon(new JSONObject("{\"t\":0}"));
        assertEquals(1, plain.type);
        assertNull(plain.condition);
        assertTrue(plain.params.isEmpty());

        // A type of -1 lies outside the known beacon types.
        assertEquals(ErrorCode.ENUM_UNKNOWN_BEACON_TYPE, parseError(() -> BeaconParser.parseBeacon(new JSONObject("{\"t\":-1}"))));
        // Wire clock type 2 is rejected, so the clockType 2 read from the fixture above is a
        // mapped value, not the wire value.
        assertEquals(ErrorCode.ENUM_UNKNOWN_EVENT_CLOCK_TYPE,
                parseError(() -> BeaconParser.parseMeasurementEvent(new JSONObject("{\"clkt\":2,\"str\":0,\"tms\":0}"))));
        // With clkt and str at 0, only vct 2 is unknown, so the error names the check target.
        assertEquals(ErrorCode.ENUM_UNKNOWN_VIEWABILITY_CHECK_TARGET,
                parseError(() -> BeaconParser.parseMeasurementEvent(new JSONObject("{\"clkt\":0,\"str\":0,\"tms\":0,\"vct\":2}"))));
    }

    @Test
    public void customLayoutReadsObjectsAndClickAreasAndRejectsUnknownValues() throws Exception {
        // The fixture's first object is text and its second an image shown from 1000 with sound
        // and playback conditions; its single click area points at a store.
        CustomLayout layout = CustomLayoutParser.parseCustomLayout(ElvoviaParsersExample.customLayout());
        LayoutObject text = layout.objects.get(0);
        assertEquals(1, text.element.type);
        assertEquals("Install", text.element.text.text);
        assertEquals(2, text.element.text.gravity);
        assertEquals(2, text.obstruction);
        LayoutObject picture = layout.objects.get(1);
        assertEquals("https://cdn.test/icon.png", picture.element.image.url);
        assertEquals(Integer.valueOf(1000), picture.condition.timeRange.start);
        assertEquals(2, picture.condition.sound);
        assertEquals(1, picture.condition.playback);
        assertEquals("https://store.test/app", layout.clickAreas.get(0).url);
        assertEquals(1, layout.clickAreas.get(0).type);

        JSONObject unknownObject = ElvoviaParsersExample.customLayout();
        // Sets "o" inside the first entry of "ls" to 10, an unknown object type.
        unknownObject.getJSONArray("ls").getJSONObject(0).getJSONObject("o").put("o", 10);
        assertEquals(ErrorCode.ENUM_UNKNOWN_CUSTOM_LAYOUT_OBJECT_TYPE, parseError(() -> CustomLayoutParser.parseCustomLayout(unknownObject)));
        // Sound condition 3 is unknown.
        assertEquals(ErrorCode.ENUM_UNKNOWN_CUSTOM_LAYOUT_SOUND_CONDITION,
                parseError(() -> CustomLayoutParser.parseTriggerCondition(new JSONObject("{\"sn\":3}"))));
        JSONObject noClickAreas = ElvoviaParsersExample.customLayout();
        // Without "cs", the parser fails with a plain JSONException rather than a ParseException2,
        // so this missing key gets no ErrorCode.
        noClickAreas.remove("cs");
        assertThrows(JSONException.class, () -> CustomLayoutParser.parseCustomLayout(noClickAreas));
    }

    @Test
    public void fullscreenElementReadsPlacementStyleAndObjectAndRejectsUnknownValues() throws Exception {
        FullscreenElement element = FullscreenElementParser.parseFullscreenElement(ElvoviaParsersExample.fullscreenElement());
        assertEquals(4, element.placement);
        assertEquals(0.02, element.progressBar.landscapeHeightRatio, 0);
        assertEquals(1, element.object.type);
        assertEquals("Skip", element.object.textStyle.text);
        assertNull(element.object.image);

        // Position 10 is unknown. JSONObject.put returns the same object, so the changed fixture
        // is what gets parsed.
        JSONObject unknownPosition = ElvoviaParsersExample.fullscreenElement().put("p", 10);
        assertEquals(ErrorCode.ENUM_UNKNOWN_ELEMENT_POSITION, parseError(() -> FullscreenElementParser.parseFullscreenElement(unknownPosition)));
        JSONObject unknownObject = ElvoviaParsersExample.fullscreenElement();
        // Object type 3 is unknown.
        unknownObject.getJSONObject("o").put("t", 3);
        assertEquals(ErrorCode.ENUM_UNKNOWN_ELEMENT_OBJECT_TYPE, parseError(() -> FullscreenElementParser.parseFullscreenElement(unknownObject)));
    }

    @Test
    public void adViewReportsViewabilityToEnabledObserversAndHandsTouchesOn() {
        // A set-up activity hosts a 320x50 ContentFrame as its whole content.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContentFrame slot = new ContentFrame(activity, new FrameLayout.LayoutParams(320, 50));
        activity.setContentView(slot);
        AdInstance adInstance = new AdInstance();
        StaticAdView adView = new StaticAdView(activity, new AdContext(), new AdInfo(), adInstance);
        List<String> events = new ArrayList<>();
        adView.setViewabilityCallback(new ViewabilityCallback() {
            @Override
            public void onViewAttached() {
                events.add("attached");
            }

            @Override
            public void onViewDetached() {
                events.add("detached");
            }
        });
        // Built with false and null, this observer still sees the attach and detach below.
        ViewabilityObserver disabled = new ViewabilityObserver(false, null);
        adInstance.viewabilityObservers.add(disabled);
        View creative = new View(activity);
        List<MotionEvent> touches = new ArrayList<>();
        // The listener returns add's result, true, so every touch counts as handled.
        creative.setOnTouchListener((v, event) -> touches.add(event));
        adView.container.addView(creative);

        // The view is added by a runnable posted to the main looper; idle() runs it, so the attach
        // happens before the asserts.
        new Handler(Looper.getMainLooper()).post(new AddViewRunnable(new AdViewHolder(slot), adView));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("attached"), events);
        assertTrue(disabled.attached);
        // The creative takes the frame's 320-pixel width.
        assertEquals(320, creative.getWidth());

        // A touch at (300, 40) on the ad view reaches the creative with the same x, so no offset
        // is applied on the way down.
        adView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 40, 0));
        assertEquals(300, touches.get(0).getX(), 0);

        // Removing the ad view from the frame sends detach to both the callback and the observer.
        slot.removeView(adView);
        assertEquals(List.of("attached", "detached"), events);
        assertFalse(disabled.attached);
    }
}
