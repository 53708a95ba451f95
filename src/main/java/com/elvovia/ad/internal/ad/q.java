/*
 * Describes a named entry with an optional tag, a width and a height, plus an enabled flag that
 * plays no part in equality.
 */
package com.elvovia.ad.internal.ad;

import java.util.Objects;

public final class q {
    public final String a;
    public final String b;
    public final boolean e;
    public final int c;
    public final int d;

    public q(String name, String tag, int width, int height, boolean enabled) {
        this.a = name;
        this.b = tag;
        this.c = width;
        this.d = height;
        this.e = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof q)) {
            return false;
        }
        q other = (q) obj;
        // Field a must be non-null or this throws, while b may be null on either side.
        return this.a.equals(other.a) && Objects.equals(this.b, other.b) && this.c == other.c && this.d == other.d;
    }

    @Override
    public final int hashCode() {
        // Skips e to stay consistent with equals, so entries differing only in e hash alike.
        return ((((((this.a.hashCode() + 31) * 31) + (this.b == null ? 0 : this.b.hashCode())) * 31) + this.c) * 31) + this.d;
    }
}
