/*
 * Value key made of three ints, compared field by field and printed with labeled names.
 */
package com.elvovia.ad.internal.ad;

public final class c {
    public final int a;
    public final int b;
    public final int c;

    public c(int campaignId, int campaignVersion, int creativeId) {
        this.a = campaignId;
        this.b = campaignVersion;
        this.c = creativeId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same class, and since c is final this behaves like an instanceof
        // check.
        if (!getClass().equals(obj.getClass())) {
            return false;
        }
        c ccId = (c) obj;
        if (this.a != ccId.a) {
            return false;
        }
        if (this.b != ccId.b) {
            return false;
        }
        return this.c == ccId.c;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier hash: for (1, 2, 3) it gives (1*31+2)*31+3 = 1026, and large
        // fields overflow and wrap, which is harmless for hashing.
        return (((this.a * 31) + this.b) * 31) + this.c;
    }

    @Override
    public final String toString() {
        return "CcId{campaignId=" + this.a + ", campaignVersion=" + this.b + ", creativeId=" + this.c + '}';
    }
}
