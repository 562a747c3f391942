package com.alnotor.launchpadtv.domain.model;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Formatting helpers for NewsItem. */
public final class NewsItemKt {
    /**
     * For a publication date of the form "dd/MM/yyyy time": the time part for today's items,
     * otherwise the "dd/MM" part; an empty string for any other form.
     */
    public static final String getShortTime(NewsItem newsItem) {
        Intrinsics.checkNotNullParameter(newsItem, "<this>");
        List parts = StringsKt.split(newsItem.getPubDate(), new String[]{" "}, false, 0);
        // Only "date time" with a ten-character date is accepted; a missing time or extra spaces
        // give an empty result.
        if (parts.size() != 2 || ((String) parts.get(0)).length() != 10) {
            return "";
        }
        // Today's date is formatted in the same pattern, so a string match means the item is from
        // today.
        if (Intrinsics.areEqual(parts.get(0), new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date()))) {
            return (String) parts.get(1);
        }
        // Keeps the first five characters, e.g. "05/03/2024 10:15" gives "05/03" on another day.
        String dayMonth = ((String) parts.get(0)).substring(0, 5);
        Intrinsics.checkNotNullExpressionValue(dayMonth, "substring(...)");
        return dayMonth;
    }

    /** Returns the source name followed by the short time, or only the source when there is no time. */
    public static final String getSourceAndTime(NewsItem newsItem) {
        String sourceAndTime;
        Intrinsics.checkNotNullParameter(newsItem, "<this>");
        String shortTime = getShortTime(newsItem);
        // An empty time becomes null so the separator is never appended without a time after it.
        if (shortTime.length() <= 0) {
            shortTime = null;
        }
        if (shortTime == null || (sourceAndTime = newsItem.getSource() + " · " + shortTime) == null) {
            return newsItem.getSource();
        }
        return sourceAndTime;
    }
}
