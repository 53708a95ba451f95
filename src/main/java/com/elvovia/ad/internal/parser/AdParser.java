/*
 * Maps one JSON ad object onto the ad model by short keys, in a single static call with no shared
 * state. Required values use org.json get methods, which throw JSONException when the key is
 * absent; optional ones are guarded by has or optJSONArray, and the private helpers give null for
 * a missing key. Images and beacons go through ImageParser and BeaconParser, so their failures
 * stop the whole parse.
 */
package com.elvovia.ad.internal.parser;

import com.elvovia.ad.CreativeType;
import com.elvovia.ad.internal.ad.Ad2;
import com.elvovia.ad.internal.ad.ImageResource2;
import com.elvovia.ad.internal.ad.a_2;
import com.elvovia.ad.internal.ad.beacon.Beacon;
import com.elvovia.ad.internal.ad.c;
import com.elvovia.ad.internal.ad.d;
import com.elvovia.ad.internal.ad.e;
import com.elvovia.ad.internal.ad.i;
import com.elvovia.ad.internal.ad.k;
import com.elvovia.ad.internal.ad.l;
import com.elvovia.ad.internal.ad.q;
import com.elvovia.ad.internal.ad.r;
import com.elvovia.ad.internal.exception.AdResponseException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Reads the "ad" object of a bid response into the ad model (a_2). Only the creative type and the ad id are required.
public abstract class AdParser {
    public static Ad2 parseAd(JSONObject js) throws JSONException, AdResponseException {
        int cti = js.getInt("ct");
        CreativeType creativeType = null;
        // The "ct" number picks the CreativeType constant with that ordinal, so 0 gives the first
        // declared constant; a number outside the enum leaves null and is rejected just below.
        for (CreativeType t : CreativeType.values()) {
            if (t.ordinal() == cti) {
                creativeType = t;
                break;
            }
        }
        if (creativeType == null) {
            throw new JSONException("Unknown creative type: " + cti);
        }
        String adId = js.getString("id");

        c ccId = null;
        // An absent "cc" leaves null, but a present one must carry all three ints c, v and r.
        if (js.has("cc")) {
            JSONObject cc = js.getJSONObject("cc");
            ccId = new c(cc.getInt("c"), cc.getInt("v"), cc.getInt("r"));
        }
        Integer priority = null;
        if (js.has("pr")) {
            priority = js.getInt("pr");
        }
        l expiry = null;
        if (js.has("to")) {
            expiry = new l(js.getLong("to"));
        }
        i displayConfig = null;
        // A present "dc" requires its "is" array and "n", with "t" optional; one image lacking u,
        // w or h fails the whole ad.
        if (js.has("dc")) {
            JSONObject dc = js.getJSONObject("dc");
            JSONArray is = dc.getJSONArray("is");
            ArrayList<ImageResource2> images = new ArrayList<>();
            for (int idx = 0; idx < is.length(); ++idx) {
                images.add(ImageParser.parseImageResource(is.getJSONObject(idx)));
            }
            k title = null;
            if (dc.has("t")) {
                title = new k(dc.getString("t"));
            }
            displayConfig = new i(new e(dc.getInt("n"), images), title);
        }
        ArrayList<r> keyValues = new ArrayList<>();
        // optJSONArray gives null for a missing or non-array key, and the null test in the loop
        // condition turns that into an empty list; each entry still needs "k" and "f", as each
        // "fc" entry below needs "i".
        JSONArray kv = js.optJSONArray("kv");
        for (int idx = 0; kv != null && idx < kv.length(); ++idx) {
            JSONObject entry = kv.getJSONObject(idx);
            keyValues.add(new r(entry.getString("k"), entry.getInt("f")));
        }
        ArrayList<com.elvovia.ad.internal.ad.format_config.a_2> formatConfigs = new ArrayList<>();
        JSONArray fc = js.optJSONArray("fc");
        for (int idx = 0; fc != null && idx < fc.length(); ++idx) {
            formatConfigs.add(new com.elvovia.ad.internal.ad.format_config.a_2(fc.getJSONObject(idx).getInt("i")));
        }
        ArrayList<Beacon> beacons = new ArrayList<>();
        JSONArray bs = js.optJSONArray("bs");
        for (int idx = 0; bs != null && idx < bs.length(); ++idx) {
            beacons.add(BeaconParser.parseBeacon(bs.getJSONObject(idx)));
        }
        d creativeRef = null;
        if (js.has("cr")) {
            creativeRef = new d(js.getInt("cr"));
        }

        // An absent "dl" gives 0 through optInt, whereas the other optional scalars give null; the
        // lists built above are never null, only empty.
        return new a_2(creativeType, adId, optLong(js, "ex"), ccId, priority, js.optInt("dl"), expiry, null,
                optString(js, "lu"), parseKey(js, "ck"), optLong(js, "lt"), parseKey(js, "vk"), parseKey(js, "xk"),
                parseKey(js, "sk"), displayConfig, optString(js, "tg"), optString(js, "iu"), optString(js, "vu"),
                optString(js, "hu"), optString(js, "cu"), keyValues, formatConfigs, beacons, null, null, null,
                new ArrayList<>(), optString(js, "et"), new ArrayList<>(), creativeRef);
    }

    // A named key of the ad (click, view, close, skip): name, tag, size and whether it is on.
    private static q parseKey(JSONObject js, String name) throws JSONException {
        // A present key needs n, w, h and e, with only t optional.
        if (!js.has(name)) {
            return null;
        }
        JSONObject key = js.getJSONObject(name);
        return new q(key.getString("n"), optString(key, "t"), key.getInt("w"), key.getInt("h"), key.getBoolean("e"));
    }

    /**
     * Absent keys give null here, where org.json's own optString and optLong give an empty string
     * and 0.
     */
    private static String optString(JSONObject js, String name) throws JSONException {
        return js.has(name) ? js.getString(name) : null;
    }

    private static Long optLong(JSONObject js, String name) throws JSONException {
        return js.has(name) ? js.getLong(name) : null;
    }
}
