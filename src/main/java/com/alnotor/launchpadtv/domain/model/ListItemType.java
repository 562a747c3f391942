package com.alnotor.launchpadtv.domain.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Kind of an item shown in a list. */
public enum ListItemType {
    HEADER_SECTION,
    NEWS_SECTION,
    QUICK_ACCESS,
    APPS_SECTION;

    /**
     * Built once from values() so every getEntries call returns the same list, in declaration
     * order.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
