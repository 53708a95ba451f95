package com.elvovia.ad.internal.ad.format_config;

// A format config that an ad offers, by its id.
public final class a_2 {
    public final Integer a;

    public a_2(Integer id) {
        this.a = id;
    }
}
