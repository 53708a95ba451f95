package com.elvovia.ad;

// Enums that travel as ints: the constants of an enum of n constants are 1..n, so 0 stays free for "none".
public final class EnumConverter {
    private EnumConverter() {
    }

    public static int[] values(int count) {
        final int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int ordinal(int value) {
        return value - 1;
    }
}
