/*
 * Wraps a single int id, stored exactly as passed.
 */
package com.elvovia.ad.internal.ad;

public final class d {
    public final int a;

    public d(int id) {
        this.a = id;
    }
}
