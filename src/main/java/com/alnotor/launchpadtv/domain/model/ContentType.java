/*
 * Six kinds of displayed content, with the constants exposed through one shared Kotlin entries
 * list.
 */
package com.alnotor.launchpadtv.domain.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Type of displayed content. */
public enum ContentType {
    PLACEHOLDER,
    WEATHER,
    NEWS,
    MEDIA,
    SETTINGS,
    APPS;

    /**
     * Built once at class load from values().
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
