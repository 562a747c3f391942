package com.alnotor.launchpadtv.data.repository;

import java.util.Comparator;
import java.util.Map;

/** Orders map entries by their number value, highest first (kind 2, the only kind built). */
public final class EntryComparator implements Comparator<Map.Entry<?, ? extends Number>> {
    public EntryComparator(int kind) {
    }

    @Override
    public int compare(Map.Entry<?, ? extends Number> first, Map.Entry<?, ? extends Number> second) {
        // The arguments are swapped for highest first. Values go through intValue, so fractions
        // are truncated before comparing.
        return Integer.compare(second.getValue().intValue(), first.getValue().intValue());
    }
}
