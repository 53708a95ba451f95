/*
 * Row kinds for a partner list: header, partner and additional partner, with getEntries returning
 * cached Kotlin entries.
 */
package io.privonor.wave;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PartnerListItemType {
    Header,
    Partner,
    AdditionalPartner;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PartnerListItemType> getEntries() {
        return $ENTRIES;
    }
}
