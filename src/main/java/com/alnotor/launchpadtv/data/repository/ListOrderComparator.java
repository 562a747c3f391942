package com.alnotor.launchpadtv.data.repository;

import com.alnotor.launchpadtv.domain.model.IptvChannel;

import java.util.Comparator;
import java.util.List;

/** Orders channels by the place of their stream URL in the given list (kind 0, the only kind built). */
public final class ListOrderComparator implements Comparator<IptvChannel> {
    public final List<String> order;

    public ListOrderComparator(int kind, List<String> order) {
        this.order = order;
    }

    @Override
    public int compare(IptvChannel first, IptvChannel second) {
        // A URL missing from the list has index -1 and sorts before every listed one; indexOf
        // makes each comparison linear.
        return Integer.compare(order.indexOf(first.getStreamUrl()), order.indexOf(second.getStreamUrl()));
    }
}
