/*
 * Turns JSON beacon descriptions into Beacon objects: parseBeacon reads the trigger type, an
 * optional measurement event through parseMeasurementEvent, and an optional key/value parameter
 * list. Integer codes in the JSON are mapped to enum constants by scanning the candidates and
 * comparing each one's wire value, and an unmatched code raises ParseException2 with the offending
 * number. Missing required keys or wrongly typed values surface as JSONException from the org.json
 * getters. The class holds no state, so its static methods can be called in any order.
 */
package com.elvovia.ad.internal.parser;

import com.elvovia.ad.EnumConverter;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ad.beacon.Beacon;
import com.elvovia.ad.internal.ad.beacon.BeaconParam;
import com.elvovia.ad.internal.ad.beacon.BeaconType;
import com.elvovia.ad.internal.ad.beacon.EventClockType;
import com.elvovia.ad.internal.ad.beacon.MeasurementEvent;
import com.elvovia.ad.internal.ad.beacon.MeasurementStrategy;
import com.elvovia.ad.internal.ad.beacon.ViewabilityCheckTarget;
import com.elvovia.ad.internal.ad.beacon.ViewabilityConfig;
import com.elvovia.ad.internal.ad.beacon.ViewabilityType;
import com.elvovia.ad.internal.exception.ParseException2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

abstract public class BeaconParser {
    /**
     * Requires clkt, str and tms. The keys vty, vct and ar are optional, and each falls back on
     * its own to the matching field of ViewabilityConfig.DEFAULT. For example, an object with only
     * ar set keeps the default type and check target but uses the given ratio. The result carries
     * a ViewabilityConfig built on each call, not the DEFAULT instance itself.
     */
    public static MeasurementEvent parseMeasurementEvent(JSONObject object) throws ParseException2, JSONException {
        int intClockType = object.getInt("clkt");
        // 0 marks that nothing has matched yet. The loop keeps the first candidate whose wire
        // value equals clkt; if none does, clockType stays 0 and the check below throws.
        int clockType = 0;
        for (int s : EnumConverter.values(2)) {
            if (EventClockType.getValue(s) == intClockType) {
                clockType = s;
                break;
            }
        }
        if (clockType == 0) {
            throw new ParseException2(ErrorCode.ENUM_UNKNOWN_EVENT_CLOCK_TYPE, intClockType);
        }
        int intStrategy = object.getInt("str");
        int strategy = 0;
        for (int s : EnumConverter.values(3)) {
            if (MeasurementStrategy.getValue(s) == intStrategy) {
                strategy = s;
                break;
            }
        }
        if (strategy == 0) {
            throw new ParseException2(ErrorCode.ENUM_UNKNOWN_MEASUREMENT_STRATEGY, intStrategy);
        }
        // Read with getLong so that values beyond the int range are kept intact.
        long timestamp = object.getLong("tms");
        ViewabilityConfig viewabilityConfig = ViewabilityConfig.DEFAULT;
        ViewabilityType viewabilityType = viewabilityConfig.viewabilityType;
        if (object.has("vty")) {
            int intViewabilityType = object.getInt("vty");
            // Reset to null so the null test below can tell an unknown vty code apart from the
            // preloaded default; without this reset, an unmatched code would silently keep the
            // default.
            viewabilityType = null;
            for (ViewabilityType s : ViewabilityType.values()) {
                if (s.value == intViewabilityType) {
                    viewabilityType = s;
                    break;
                }
            }
            if (viewabilityType == null) {
                throw new ParseException2(ErrorCode.ENUM_UNKNOWN_VIEWABILITY_TYPE, intViewabilityType);
            }
        }
        ViewabilityCheckTarget viewabilityCheckTarget = viewabilityConfig.checkTarget;
        if (object.has("vct")) {
            int intViewabilityCheckTarget = object.getInt("vct");
            // Same null reset as for vty, so an unknown vct code throws instead of keeping the
            // default target.
            viewabilityCheckTarget = null;
            for (ViewabilityCheckTarget t : ViewabilityCheckTarget.values()) {
                if (t.value == intViewabilityCheckTarget) {
                    viewabilityCheckTarget = t;
                    break;
                }
            }
            if (viewabilityCheckTarget == null) {
                throw new ParseException2(ErrorCode.ENUM_UNKNOWN_VIEWABILITY_CHECK_TARGET, intViewabilityCheckTarget);
            }
        }
        double arRatio = viewabilityConfig.areaRatio;
        if (object.has("ar")) {
            // No range check is made on the ratio; whatever number the JSON holds is passed on.
            arRatio = object.getDouble("ar");
        }
        ViewabilityConfig viewability = new ViewabilityConfig(viewabilityType, viewabilityCheckTarget, arRatio);
        return new MeasurementEvent(clockType, strategy, timestamp, viewability);
    }

    /**
     * Requires t, while c and p are optional. When p is absent, params is the shared immutable
     * Collections.emptyList(), so adding to it fails. A present p, even an empty array, yields a
     * new ArrayList. Each p entry must carry both string keys k and v; entries keep their array
     * order and duplicate keys are not merged.
     */
    public static Beacon parseBeacon(JSONObject object) throws ParseException2, JSONException {
        int triggerI = object.getInt("t");
        int triggerType = 0;
        for (int s : EnumConverter.values(21)) {
            if (BeaconType.getValue(s) == triggerI) {
                triggerType = s;
                break;
            }
        }
        if (triggerType == 0) {
            throw new ParseException2(ErrorCode.ENUM_UNKNOWN_BEACON_TYPE, triggerI);
        }
        // Stays null when c is absent. A present c that fails to parse aborts the whole beacon
        // with the exception from parseMeasurementEvent.
        MeasurementEvent c = null;
        if (object.has("c")) {
            c = parseMeasurementEvent(object.getJSONObject("c"));
        }
        List<BeaconParam> params = Collections.emptyList();
        if (object.has("p")) {
            JSONArray params_json = object.getJSONArray("p");
            params = new ArrayList<>();
            for (int i = 0; i < params_json.length(); ++i) {
                JSONObject param_json = params_json.getJSONObject(i);
                String key = param_json.getString("k");
                String value = param_json.getString("v");
                params.add(new BeaconParam(key, value));
            }
        }
        return new Beacon(triggerType, c, params);
    }
}
