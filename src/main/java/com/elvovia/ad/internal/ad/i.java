/*
 * Groups an e asset group with a k title, both stored unchanged.
 */
package com.elvovia.ad.internal.ad;

public final class i {
    public final e a;
    public final k b;

    public i(e assetGroup, k titleInfo) {
        this.a = assetGroup;
        this.b = titleInfo;
    }
}
