package com.elvovia.ad.internal.ad;

// A key of an ad and the id of the format config that it stands for.
public final class r {
    public final String a;
    public final Integer b;

    public r(String key, Integer formatConfigId) {
        this.a = key;
        this.b = formatConfigId;
    }
}
