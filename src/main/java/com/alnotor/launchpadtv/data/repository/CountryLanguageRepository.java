package com.alnotor.launchpadtv.data.repository;

import android.content.Context;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class CountryLanguageRepository {
    /**
     * Static, so every instance shares one cache. ConcurrentHashMap allows access from several
     * threads.
     */
    public static final ConcurrentHashMap cache;
    public final Context context;
    public final Map countryLanguages;

    static {

        cache = new ConcurrentHashMap();
    }

    public CountryLanguageRepository(Context context) {
        this.context = context;
        // Keys are two-letter country codes. A code outside these eleven has no entry.
        this.countryLanguages = MapsKt.mapOf(new Pair("VN", "vi.vietnamese"), new Pair("US", "en.usa"), new Pair("GB", "en.uk"), new Pair("AU", "en.australian"), new Pair("SG", "en.singapore"), new Pair("TH", "th.th"), new Pair("JP", "ja.japanese"), new Pair("KR", "ko.south_korea"), new Pair("TW", "en.taiwan"), new Pair("DE", "de.german"), new Pair("FR", "fr.french"));
    }
}
