package io.privonor.wave;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AdFormat2 {

    NativeDisplay,

    HtmlDisplay,

    NativeVideo,

    ;

    private static final EnumEntries<AdFormat2> ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Returns a representation of an immutable list of all enum entries, in the order they're
     * declared.
     */
    public static EnumEntries<AdFormat2> getEntries() {
        return ENTRIES;
    }
}
