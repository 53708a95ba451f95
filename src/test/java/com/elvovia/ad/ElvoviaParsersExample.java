/*
 * Builds sample server payloads as JSON with short keys, runs each through its parser and prints
 * what comes back, then hosts an ad view in a Robolectric activity. bidResponse nests a beacon()
 * inside an ad and base64-encodes the whole, while customLayout and fullscreenElement return plain
 * objects. The view half adds a touch-logging child to a StaticAdView, posts an AddViewRunnable to
 * the main looper and drains it before reading sizes and sending a touch. Nothing is asserted;
 * every result is only printed.
 */
package com.elvovia.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.elvovia.ad.internal.ad.BidResponse2;
import com.elvovia.ad.internal.ad.a_2;
import com.elvovia.ad.internal.ad.beacon.Beacon;
import com.elvovia.ad.internal.ad.custom_layout.ClickArea;
import com.elvovia.ad.internal.ad.custom_layout.CustomLayout;
import com.elvovia.ad.internal.ad.custom_layout.LayoutObject;
import com.elvovia.ad.internal.ad.fullscreen.FullscreenElement;
import com.elvovia.ad.internal.context.AdContext;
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

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK's part: it gets a base64 bid response, beacons, a custom layout and a fullscreen element from an ad
 * server, hands each to its parser, then puts an ad view into a slot of the app's screen and watches it.
 */
@RunWith(RobolectricTestRunner.class)
public class ElvoviaParsersExample {
    static JSONObject image(String url) throws Exception {
        return new JSONObject().put("u", url).put("w", 320).put("h", 50);
    }

    /**
     * Called twice, once inside bidResponse's 'bs' array and once alone for BeaconParser, so each
     * call builds a fresh object holding the same values.
     */
    static JSONObject beacon() throws Exception {
        return new JSONObject().put("t", 2)
                .put("c", new JSONObject().put("clkt", 1).put("str", 2).put("tms", 1000).put("vty", 1).put("ar", 0.8))
                .put("p", new JSONArray().put(new JSONObject().put("k", "event").put("v", "impression")));
    }

    static String bidResponse() throws Exception {
        JSONObject ad = new JSONObject().put("ct", 0).put("id", "ad-7").put("iu", "https://cdn.test/banner.png")
                .put("cc", new JSONObject().put("c", 11).put("v", 2).put("r", 31))
                .put("kv", new JSONArray().put(new JSONObject().put("k", "banner").put("f", 5)))
                .put("fc", new JSONArray().put(new JSONObject().put("i", 4)).put(new JSONObject().put("i", 5)))
                .put("bs", new JSONArray().put(beacon()));
        String json = new JSONObject().put("sl", "session-1").put("ld", "https://ads.test/loaded").put("ad", ad).toString();
        // Base64.DEFAULT wraps long output with newlines, so the string handed to
        // decodeBidResponse spans several lines; the UTF-8 bytes are encoded, not the Java chars.
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    /**
     * The 320x480 canvas is split into a picture over y 0 to 400 at z 0 and a text bar of height
     * 80 at y 400 and z 1, so 400 + 80 fills all 480 rows; only the picture has a 'cn' object, and
     * the one click area repeats the bar's box, 0,400 at 320x80, at z 2 above both.
     */
    static JSONObject customLayout() throws Exception {
        JSONObject text = new JSONObject().put("o", 1).put("t", new JSONObject().put("t", "Install").put("c", "#FFFFFF").put("bg", "#0057B8").put("g", 2).put("s", 14));
        JSONObject picture = new JSONObject().put("o", 2).put("i", image("https://cdn.test/icon.png"));
        return new JSONObject().put("w", 320).put("h", 480)
                .put("ls", new JSONArray()
                        .put(new JSONObject().put("o", text).put("x", 0).put("y", 400).put("z", 1).put("w", 320).put("h", 80).put("ob", 1))
                        .put(new JSONObject().put("o", picture).put("x", 0).put("y", 0).put("z", 0).put("w", 320).put("h", 400)
                                .put("cn", new JSONObject().put("tr", new JSONObject().put("t", 2).put("s", 1000)).put("sn", 1))))
                .put("cs", new JSONArray().put(new JSONObject().put("t", 0).put("x", 0).put("y", 400).put("z", 2).put("w", 320).put("h", 80).put("url", "https://store.test/app")));
    }

    static JSONObject fullscreenElement() throws Exception {
        return new JSONObject().put("p", 3)
                .put("s", new JSONObject().put("pw", 0.9).put("pr", 0.01).put("lw", 0.6).put("lr", 0.02))
                .put("o", new JSONObject().put("t", 1).put("tx", new JSONObject().put("bg", "#000000").put("t", "Skip").put("tc", "#FFFFFF")));
    }

    @Test
    public void run() throws Exception {
        // decodeBidResponse reports through a ParseResult instead of throwing: response is read
        // here on success, and error on the bad input below.
        ParseResult result = BidResponseParser.decodeBidResponse(bidResponse());
        // Throws ClassCastException if the parser builds any other ad type for this input.
        a_2 ad = (a_2) result.response.ad;
        System.out.println("bid response: ok=" + result.success + ", session " + result.response.sessionToken + ", loaded " + result.response.loadedUrl);
        System.out.println("ad: " + ad.a + " " + ad.b + ", image " + ad.p + ", " + ad.d + ", " + ad.v.size() + " beacon(s)");
        // 'banner' is the key of the only 'kv' entry built above; the result is dereferenced at
        // once, so a null return would throw.
        System.out.println("format config for key banner: " + a_2.a(ad, "banner").a);
        // Spaces and '!' are outside the base64 alphabet; error.code is read without a null check,
        // so the failed result has to carry an error.
        System.out.println("bad bid response: " + BidResponseParser.decodeBidResponse("not base64!").error.code);

        Beacon beacon = BeaconParser.parseBeacon(beacon());
        System.out.println("beacon: type " + beacon.type + ", clock " + beacon.condition.clockType + ", strategy " + beacon.condition.strategy
                + ", at " + beacon.condition.timestamp + " ms, viewability " + beacon.condition.viewability.viewabilityType
                + " on " + beacon.condition.viewability.checkTarget + " at " + beacon.condition.viewability.areaRatio
                + ", param " + beacon.params.get(0).key + "=" + beacon.params.get(0).value);

        CustomLayout layout = CustomLayoutParser.parseCustomLayout(customLayout());
        System.out.println("custom layout " + layout.width + "x" + layout.height + ":");
        // text, image and condition are each optional per object, so every one is null-checked
        // before it is read.
        for (LayoutObject o : layout.objects) {
            System.out.println("  object type " + o.element.type + " at " + o.x + "," + o.y + " " + o.width + "x" + o.height
                    + (o.element.text != null ? ", text " + o.element.text.text : "")
                    + (o.element.image != null ? ", image " + o.element.image.url : "")
                    + (o.condition != null ? ", from " + o.condition.timeRange.start + " ms" : ""));
        }
        for (ClickArea c : layout.clickAreas) {
            System.out.println("  click area type " + c.type + " at " + c.x + "," + c.y + " " + c.width + "x" + c.height + " -> " + c.url);
        }

        // object.textStyle and progressBar are read without null checks, so a parse that left
        // either unset would throw here.
        FullscreenElement element = FullscreenElementParser.parseFullscreenElement(fullscreenElement());
        System.out.println("fullscreen element: placement " + element.placement + ", object type " + element.object.type
                + ", text " + element.object.textStyle.text + ", progress bar " + element.progressBar.portraitWidthRatio);

        // the app's screen has a slot; the SDK puts its ad view there on the main thread
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ContentFrame slot = new ContentFrame(activity, new FrameLayout.LayoutParams(320, 480));
        activity.setContentView(slot);
        // AdContext, AdInfo and AdInstance are passed fresh; none of the data parsed above reaches
        // the view.
        StaticAdView adView = new StaticAdView(activity, new AdContext(), new AdInfo(), new AdInstance());
        adView.setViewabilityCallback(new ViewabilityCallback() {
            @Override
            public void onViewAttached() {
                System.out.println("ad view attached");
            }

            @Override
            public void onViewDetached() {
                System.out.println("ad view detached");
            }
        });
        View creative = new View(activity);
        creative.setOnTouchListener((v, event) -> {
            System.out.println("creative got " + MotionEvent.actionToString(event.getAction()) + " at " + event.getX() + "," + event.getY());
            // Returning true consumes the down event, which makes the creative the target of later
            // events of the same gesture.
            return true;
        });
        // The creative goes into the ad view's container field before the ad view is attached
        // anywhere.
        adView.container.addView(creative);
        new Handler(Looper.getMainLooper()).post(new AddViewRunnable(new AdViewHolder(slot), adView));
        // Robolectric's paused main looper runs the posted AddViewRunnable only when idled;
        // without this the sizes below would be read before the ad view is in the slot.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("ad view " + adView.getWidth() + "x" + adView.getHeight() + ", creative " + creative.getWidth() + "x" + creative.getHeight());
        // A down event at x 100, y 200 with zero down time, event time and meta state, inside the
        // 320x480 slot; the creative prints only if the ad view passes it on to its child.
        adView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
        // Taking the ad view out of the slot detaches it from the window, which is when a detach
        // callback can print.
        slot.removeView(adView);
    }
}
