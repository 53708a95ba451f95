/*
 * Wraps a single String, stored as given and possibly null.
 */
package com.elvovia.ad.internal.ad;

public final class k {
    public final String a;

    public k(String text) {
        this.a = text;
    }
}
