package com.alnotor.launchpadtv.data.repository;

import com.alnotor.launchpadtv.domain.model.AppInfo;

import java.util.Map;

import kotlin.jvm.functions.Function1;

/** Kind 2: an app's place among the recently opened apps (0 is the latest), or MAX_VALUE when never opened. */
public final class SortKeyFunction implements Function1 {
    public final int kind;
    public final Map recentRank;

    public SortKeyFunction(int kind, Map recentRank) {
        this.kind = kind;
        this.recentRank = recentRank;
    }

    @Override
    public Object invoke(Object app) {
        Object rank = this.recentRank.get(((AppInfo) app).getPackageName());
        // MAX_VALUE places never-opened apps after every ranked one, leaving their order to later
        // sort keys.
        return rank != null ? (Integer) rank : Integer.MAX_VALUE;
    }
}
