/*
 * Fetches public holidays per region code as iCalendar text and parses each event into a Holiday.
 * Each region code maps to a calendar id. The URL either adds the id plus .ics as a path segment
 * to a base set in settings, or uses a fixed calendar address. Parsed lists are kept in a static
 * map shared by all instances, so later calls for the same region return the first list without a
 * request.
 */
package com.alnotor.launchpadtv.data.repository;

import android.content.Context;
import android.util.Log;

import com.alnotor.launchpadtv.data.local.SettingsManager;
import com.alnotor.launchpadtv.data.remote.Http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public final class HolidayRepository {
    /**
     * The map is keyed by region code and holds only successful fetches. Two threads that miss at
     * the same time can both fetch the list, and the later put wins.
     */
    public static final ConcurrentHashMap cache;
    public final Context context;
    /**
     * Only these region codes have a calendar; any other code returns an empty list without a
     * request.
     */
    public final Map calendarIds;

    static {

        cache = new ConcurrentHashMap();
    }

    public HolidayRepository(Context context) {
        this.context = context;
        this.calendarIds = MapsKt.mapOf(new Pair("VN", "vi.vietnamese"), new Pair("US", "en.usa"), new Pair("GB", "en.uk"), new Pair("AU", "en.australian"), new Pair("SG", "en.singapore"), new Pair("TH", "th.th"), new Pair("JP", "ja.japanese"), new Pair("KR", "ko.south_korea"), new Pair("TW", "en.taiwan"), new Pair("DE", "de.german"), new Pair("FR", "fr.french"));
    }

    /**
     * The region's holidays from its public-holiday calendar, fetched once and then taken from
     * the cache. A region without a calendar, or a failed fetch, gives none (a failure is not
     * cached, so the next start tries again).
     */
    public final List<Holiday> load(String region) {
        List<Holiday> cached = (List<Holiday>) cache.get(region);
        if (cached != null) {
            return cached;
        }
        String calendarId = (String) this.calendarIds.get(region);
        if (calendarId == null) {
            return Collections.emptyList();
        }
        String base = new SettingsManager(this.context).getHolidaysUrl();
        // A base from settings must be a valid http or https URL, since HttpUrl.get throws
        // IllegalArgumentException otherwise; this happens before the IOException handling.
        String url = base == null
                ? "https://calendar.google.com/calendar/ical/" + calendarId + "%23holiday%40group.v.calendar.google.com/public/basic.ics"
                : HttpUrl.get(base).newBuilder().addPathSegment(calendarId + ".ics").build().toString();
        // execute blocks the calling thread, so load has to run off the main thread;
        // try-with-resources closes the response on every path.
        try (Response response = Http.INSTANCE.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // A parse error such as NumberFormatException is not an IOException, so it propagates
            // and nothing is cached.
            List<Holiday> holidays = parseCalendar(response.body().string());
            cache.put(region, holidays);
            return holidays;
        } catch (IOException e) {
            Log.w("Holidays", "không tải được ngày lễ " + region, e);
            return Collections.emptyList();
        }
    }

    /** One Holiday per VEVENT of an iCalendar text: its DTSTART date and SUMMARY. */
    private static List<Holiday> parseCalendar(String text) {
        List<Holiday> holidays = new ArrayList<>();
        String date = null;
        String name = null;
        // A folded line goes on after a line break and one space or tab.
        for (String line : text.replaceAll("\r?\n[ \t]", "").split("\r?\n")) {
            // The prefix tests also accept lines with parameters, such as DTSTART;VALUE=DATE,
            // because the value is taken after the first colon. In SUMMARY, only escaped commas
            // and semicolons are unescaped.
            if (line.startsWith("DTSTART")) {
                date = line.substring(line.indexOf(':') + 1);
            } else if (line.startsWith("SUMMARY")) {
                name = line.substring(line.indexOf(':') + 1).replace("\\,", ",").replace("\\;", ";");
            } else if (line.equals("END:VEVENT") && date != null && name != null) {
                // A holiday is added only at END:VEVENT when both fields were seen, and both are
                // then reset so they cannot carry into the next event. Characters 0–3 of the
                // DTSTART value are read as the year, 4–5 as the month and 6–7 as the day, and
                // anything after them is ignored.
                holidays.add(new Holiday(Integer.parseInt(date.substring(6, 8)), Integer.parseInt(date.substring(4, 6)), Integer.parseInt(date.substring(0, 4)), name));
                date = null;
                name = null;
            }
        }
        return holidays;
    }
}
