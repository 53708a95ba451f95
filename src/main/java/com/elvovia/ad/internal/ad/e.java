/*
 * Holds an int count next to an ArrayList of items, both stored as given without checks.
 */
package com.elvovia.ad.internal.ad;

import java.util.ArrayList;

public final class e {
    public final int a;
    public final ArrayList b;

    public e(int count, ArrayList items) {
        this.a = count;
        this.b = items;
    }
}
