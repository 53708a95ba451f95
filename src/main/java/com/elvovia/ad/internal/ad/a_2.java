/*
 * Holds one ad's settings in final fields, filled by a constructor that only stores its arguments.
 * The static a resolves a string key to a format config in two passes. First it finds the id
 * paired with the key among the r entries in t, then it looks that id up among the configs in u.
 * Lists are kept by reference, so later changes to them show through here.
 */
package com.elvovia.ad.internal.ad;

import com.elvovia.ad.CreativeType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class a_2 implements Ad2 {
    public final CreativeType a;
    public final String b;
    public final Long c;
    public final c d;
    public final Integer e;
    /**
     * Primitive, so unlike the boxed c, e and j fields it can never be null.
     */
    public final int D;
    public final l f;
    public final p_2 g;
    public final String h;
    public final q i;
    public final Long j;
    public final q k;
    public final q l;
    public final q m;
    public final i n;
    public final String o;
    public final String p;
    public final String q;
    public final String r;
    public final String s;
    public final ArrayList t;
    public final ArrayList u;
    public final List v;
    public final com.elvovia.ad.internal.ad.beacon.j w;
    public final com.elvovia.ad.internal.ad.beacon.f x;
    public final com.elvovia.ad.internal.ad.beacon.f y;
    public final ArrayList z;
    public final String A;
    public final ArrayList B;
    public final d C;

    public a_2(CreativeType creativeType, String adId, Long expireTime, c ccId, Integer priority, int displayLimit, l expiry, p_2 playConfig, String landingUrl, q clickKey, Long loadTime, q viewKey, q closeKey, q skipKey, i displayConfig, String tag, String imageUrl, String videoUrl, String htmlUrl, String clickUrl, ArrayList keyValues, ArrayList formatConfigs, List beacons, com.elvovia.ad.internal.ad.beacon.j beaconSet, com.elvovia.ad.internal.ad.beacon.f beaconStart, com.elvovia.ad.internal.ad.beacon.f beaconEnd, ArrayList extras, String extraTag, ArrayList options, d creativeRef) {
        this.a = creativeType;
        this.b = adId;
        this.c = expireTime;
        this.d = ccId;
        this.e = priority;
        this.D = displayLimit;
        this.f = expiry;
        this.g = playConfig;
        this.h = landingUrl;
        this.i = clickKey;
        this.j = loadTime;
        this.k = viewKey;
        this.l = closeKey;
        this.m = skipKey;
        this.n = displayConfig;
        this.o = tag;
        this.p = imageUrl;
        this.q = videoUrl;
        this.r = htmlUrl;
        this.s = clickUrl;
        this.t = keyValues;
        this.u = formatConfigs;
        this.v = beacons;
        this.w = beaconSet;
        this.x = beaconStart;
        this.y = beaconEnd;
        this.z = extras;
        this.A = extraTag;
        this.B = options;
        this.C = creativeRef;
    }

    // Finds the format config whose id is mapped to the given key; the last matching key wins.
    public static com.elvovia.ad.internal.ad.format_config.a_2 a(a_2 ad, String key) {
        // A null ad or key yields null instead of throwing, but a null t or u list still throws
        // NullPointerException in the loops below.
        if (ad == null || key == null) {
            return null;
        }
        Integer formatConfigId = null;
        Iterator it = ad.t.iterator();
        while (it.hasNext()) {
            // Each element of t must be an r, or the cast throws ClassCastException.
            r entry = (r) it.next();
            if (key.equals(entry.a)) {
                formatConfigId = entry.b;
            }
        }
        // With no matching key, u is never scanned.
        if (formatConfigId == null) {
            return null;
        }
        Iterator it2 = ad.u.iterator();
        while (it2.hasNext()) {
            com.elvovia.ad.internal.ad.format_config.a_2 formatConfig = (com.elvovia.ad.internal.ad.format_config.a_2) it2.next();
            // Unlike the key pass, this returns the first config with that id. For example, if t
            // maps "x" to 3 and then to 7, and u holds two configs with id 7, the earlier of those
            // two is returned. Integer.equals compares values, not identity.
            if (formatConfigId.equals(formatConfig.a)) {
                return formatConfig;
            }
        }
        return null;
    }
}
