/*
 * Orders apps alphabetically by name, ignoring case.
 */
package com.alnotor.launchpadtv.data.repository;

import com.alnotor.launchpadtv.domain.model.AppInfo;

import java.util.Comparator;

/** Kind 1: apps by name, ignoring case. */
public final class AppNameComparator implements Comparator<AppInfo> {
    public final int kind;

    public AppNameComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(AppInfo first, AppInfo second) {
        // For example "apple" against "Zebra" gives a negative result, so apple sorts first; names
        // differing only in case compare equal.
        return first.getName().compareToIgnoreCase(second.getName());
    }
}
