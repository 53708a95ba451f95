/*
 * Holds one boxed Long in field a, which may be null.
 */
package com.elvovia.ad.internal.ad;

public final class l {
    public final Long a;

    public l(Long timeout) {
        this.a = timeout;
    }
}
