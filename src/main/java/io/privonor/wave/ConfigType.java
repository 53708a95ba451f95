/*
 * Lists two configuration kinds, and getEntries returns a Kotlin EnumEntries list built once from
 * values().
 */
package io.privonor.wave;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConfigType {
    MEDIATION,
    TCF_CONFIG;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ConfigType> getEntries() {
        return $ENTRIES;
    }
}
