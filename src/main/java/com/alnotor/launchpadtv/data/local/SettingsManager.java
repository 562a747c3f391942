/*
 * Keeps all settings as one AppSettings object, stored by Gson as JSON under "settings" in the
 * private launchpad_settings preferences. Every getter calls loadSettings afresh. Every change
 * goes through edit, which loads, converts to a JSON tree, changes named fields, parses back and
 * saves the whole object. The field names passed as strings must therefore match AppSettings' own
 * names, because Gson skips unknown names when parsing back. pushFront, plus and minus return new
 * lists and leave the loaded ones as they were. orEmpty and orBlank turn missing values into empty
 * ones.
 */
package com.alnotor.launchpadtv.data.local;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Consumer;

import lunar.NtpTime;

/**
 * The app's settings: one AppSettings object kept as JSON (Gson). Each call reads what is stored,
 * so instances made anywhere agree; each change writes the whole object back.
 */
public final class SettingsManager {
    /**
     * Upper bound on the lists that pushFront builds: the recent apps and the recent channels.
     */
    private static final int RECENT_LIMIT = 20;

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public SettingsManager(Context context) {
        this.prefs = context.getSharedPreferences("launchpad_settings", Context.MODE_PRIVATE);
    }

    public AppSettings loadSettings() {
        // When nothing has been saved yet, json is null and the defaults of new AppSettings() are
        // returned.
        String json = prefs.getString("settings", null);
        AppSettings settings = null;
        if (json != null) {
            try {
                // Malformed JSON makes Gson throw a RuntimeException. It is treated as no
                // settings, so the next save overwrites the broken value with defaults plus the
                // change.
                settings = gson.fromJson(json, new AppSettingsTypeToken().getType());
            } catch (RuntimeException e) {
                settings = null;
            }
        }
        // fromJson also returns null for empty input, which falls back to defaults too.
        return settings != null ? settings : new AppSettings();
    }

    public void saveSettings(AppSettings settings) {
        // commit writes on the calling thread before returning. Its boolean result is not used.
        prefs.edit().putString("settings", gson.toJson(settings)).commit();
    }

    /** Changes the stored settings as a JSON tree, whose names are AppSettings' fields, and saves. */
    private void edit(Consumer<JsonObject> change) {
        // Working on a JsonObject lets callers set or remove fields by name without a setter per
        // field.
        JsonObject tree = gson.toJsonTree(loadSettings()).getAsJsonObject();
        change.accept(tree);
        saveSettings(gson.fromJson(tree, new AppSettingsTypeToken().getType()));
    }

    private void update(String field, Object value) {
        // gson.toJsonTree(null) gives JsonNull, so passing null stores a null for that field.
        edit(tree -> tree.add(field, gson.toJsonTree(value)));
    }

    private static List<String> orEmpty(List<String> list) {
        return list != null ? list : Collections.emptyList();
    }

    private static String orBlank(String value) {
        return value != null ? value : "";
    }

    /** The list with value first, once, cut to RECENT_LIMIT. */
    private static List<String> pushFront(List<String> list, String value) {
        // The value goes first, and any earlier copy of it is skipped. For example, [b, a, c] with
        // a gives [a, b, c]. With 20 or more items the result stops at 20. A null list gives
        // [value].
        List<String> result = new ArrayList<>();
        result.add(value);
        for (String item : orEmpty(list)) {
            if (!item.equals(value) && result.size() < RECENT_LIMIT) {
                result.add(item);
            }
        }
        return result;
    }

    private static List<String> plus(List<String> list, String value) {
        List<String> result = new ArrayList<>(orEmpty(list));
        // Order is kept and an existing value is not appended again, so [x] plus x stays [x].
        if (!result.contains(value)) {
            result.add(value);
        }
        return result;
    }

    private static List<String> minus(List<String> list, String value) {
        List<String> result = new ArrayList<>(orEmpty(list));
        // List.remove(Object) drops only the first equal item. An absent value returns an
        // unchanged copy.
        result.remove(value);
        return result;
    }

    public List<String> getQuickAccessApps() {
        return loadSettings().getQuickAccessApps();
    }

    public void saveQuickAccessApps(List<String> packages) {
        update("quickAccessApps", packages);
    }

    public List<String> getRecentAppPackages() {
        return orEmpty(loadSettings().getRecentAppPackages());
    }

    public void saveRecentApp(String packageName) {
        // Opening an app moves it to the front of the recent list.
        update("recentAppPackages", pushFront(loadSettings().getRecentAppPackages(), packageName));
    }

    public String getAutoStartInput() {
        return loadSettings().getAutoStartInput();
    }

    public void saveAutoStartInput(String name) {
        update("autoStartInput", name);
    }

    public void saveUpdateTestMode(boolean on) {
        update("updateTestMode", on);
    }

    public boolean isUpdateTestMode() {
        // Boolean.TRUE.equals counts a missing (null) flag as false.
        return Boolean.TRUE.equals(loadSettings().getUpdateTestMode());
    }

    /** Broken and dismissed update versions are kept apart for update test mode. */
    public Integer getBrokenUpdateVersion() {
        AppSettings s = loadSettings();
        // One load decides both the mode and the field. Test mode reads its own field, so a broken
        // version marked in one mode doesn't hide updates in the other.
        return Boolean.TRUE.equals(s.getUpdateTestMode()) ? s.getBrokenUpdateVersionTest() : s.getBrokenUpdateVersion();
    }

    public void saveBrokenUpdateVersion(int versionCode) {
        // The mode is read at save time, so the value lands in the field of whichever mode is on
        // now.
        update(isUpdateTestMode() ? "brokenUpdateVersionTest" : "brokenUpdateVersion", versionCode);
    }

    public Integer getDismissedUpdateVersion() {
        AppSettings s = loadSettings();
        return Boolean.TRUE.equals(s.getUpdateTestMode()) ? s.getDismissedUpdateVersionTest() : s.getDismissedUpdateVersion();
    }

    public void saveDismissedUpdateVersion(int versionCode) {
        update(isUpdateTestMode() ? "dismissedUpdateVersionTest" : "dismissedUpdateVersion", versionCode);
    }

    public String getLanguage() {
        return orBlank(loadSettings().getLanguage());
    }

    public void saveLanguage(String language) {
        update("language", language);
    }

    public String getRegion() {
        return orBlank(loadSettings().getRegion());
    }

    public void saveRegion(String region) {
        update("region", region);
    }

    public void saveCachedRegion(String region) {
        edit(tree -> {
            // The region and the time it was cached are written together in one save.
            tree.addProperty("cachedRegion", region);
            tree.addProperty("cachedRegionAt", System.currentTimeMillis());
        });
    }

    public void clearCachedRegion() {
        edit(tree -> {
            // Both keys are removed together, so a cached region never stays without its
            // timestamp.
            tree.remove("cachedRegion");
            tree.remove("cachedRegionAt");
        });
    }

    public String getCustomRegionCode() {
        return orBlank(loadSettings().getCustomRegionCode());
    }

    public String getCustomRegionName() {
        return orBlank(loadSettings().getCustomRegionName());
    }

    public String getCustomRegionLanguage() {
        return orBlank(loadSettings().getCustomRegionLanguage());
    }

    public String getServerUrl() {
        return orBlank(loadSettings().getServerUrl());
    }

    public boolean isServerConfigured() {
        // An address that is only whitespace counts as not configured.
        return !getServerUrl().trim().isEmpty();
    }

    public List<String> getIptvCodes() {
        return orEmpty(loadSettings().getIptvCodes());
    }

    public List<String> getStoreCodes() {
        return orEmpty(loadSettings().getStoreCodes());
    }

    public List<String> getRssCodes() {
        return orEmpty(loadSettings().getRssCodes());
    }

    public void addIptvCode(String code) {
        // Adding a code that is already present changes nothing in the list, but the settings are
        // still written.
        update("iptvCodes", plus(getIptvCodes(), code));
    }

    public void addStoreCode(String code) {
        update("storeCodes", plus(getStoreCodes(), code));
    }

    public void removeIptvCode(String code) {
        update("iptvCodes", minus(getIptvCodes(), code));
    }

    public void removeRssCode(String code) {
        update("rssCodes", minus(getRssCodes(), code));
    }

    public void removeStoreCode(String code) {
        update("storeCodes", minus(getStoreCodes(), code));
    }

    public List<String> getFavoriteChannelUrls() {
        return orEmpty(loadSettings().getFavoriteChannelUrls());
    }

    /** Adds or removes the channel from the favourites; true when it is a favourite now. */
    public boolean toggleFavoriteChannel(String streamUrl) {
        List<String> favorites = getFavoriteChannelUrls();
        // The channel becomes a favourite exactly when it wasn't one. Calling this twice restores
        // the original list.
        boolean favorite = !favorites.contains(streamUrl);
        update("favoriteChannelUrls", favorite ? plus(favorites, streamUrl) : minus(favorites, streamUrl));
        return favorite;
    }

    public List<String> getChannelOrder() {
        return orEmpty(loadSettings().getChannelOrder());
    }

    public void saveChannelOrder(List<String> streamUrls) {
        update("channelOrder", streamUrls);
    }

    public List<String> getFavoriteChannelOrder() {
        return orEmpty(loadSettings().getFavoriteChannelOrder());
    }

    public void saveFavoriteChannelOrder(List<String> streamUrls) {
        update("favoriteChannelOrder", streamUrls);
    }

    public String getLastChannelUrl() {
        return loadSettings().getLastChannelUrl();
    }

    /** The last channel watched, also put first in the recent channels. */
    public void saveLastChannelUrl(String streamUrl) {
        // The recent list is built before the edit. The last channel and recent list are then
        // saved in one write.
        List<String> recent = pushFront(getRecentChannelUrls(), streamUrl);
        edit(tree -> {
            tree.addProperty("lastChannelUrl", streamUrl);
            tree.add("recentChannelUrls", gson.toJsonTree(recent));
        });
    }

    public List<String> getRecentChannelUrls() {
        return orEmpty(loadSettings().getRecentChannelUrls());
    }

    public int getOverscanPercent() {
        Integer percent = loadSettings().getOverscanPercent();
        // A missing overscan value means 0 percent.
        return percent != null ? percent : 0;
    }

    public void saveOverscanPercent(int percent) {
        update("overscanPercent", percent);
    }

    public String getBackgroundUrl() {
        return loadSettings().getBackgroundImageUrl();
    }

    public String getAccentId() {
        return loadSettings().getAccentId();
    }

    public void saveAccentId(String id) {
        update("accentId", id);
    }

    /** The saved NTP server, or the first of NtpTime's list. */
    public String getNtpServer() {
        String server = loadSettings().getNtpServer();
        // A missing or blank server falls back to the first entry of NtpTime.ntpServers.
        return server != null && !server.trim().isEmpty() ? server : (String) NtpTime.ntpServers.get(0);
    }

    /** The saved offset from UTC, or the device's own. */
    public int getTimeZoneOffsetMinutes() {
        Integer minutes = loadSettings().getTimeZoneOffsetMinutes();
        // The device's offset at this instant, including daylight saving, is converted from ms to
        // minutes. For example, UTC+7 gives 25200000 / 60000 = 420.
        return minutes != null ? minutes : TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }

    public boolean isManualTime() {
        return Boolean.TRUE.equals(loadSettings().getManualTime());
    }

    public void setManualTime(boolean manual) {
        update("manualTime", manual);
    }

    public String getVoiceKeyBinding() {
        return orBlank(loadSettings().getVoiceKeyBinding());
    }

    public boolean getUseSystemVoice() {
        return Boolean.TRUE.equals(loadSettings().getUseSystemVoice());
    }

    public boolean isAdbSetupDone() {
        return Boolean.TRUE.equals(loadSettings().getAdbSetupDone());
    }

    public void markAdbSetupDone() {
        update("adbSetupDone", true);
    }

    public WeatherLocation getWeatherLocation() {
        AppSettings settings = loadSettings();
        // Latitude and longitude must both be present; otherwise there is no location. A missing
        // city becomes blank.
        if (settings.getWeatherLat() == null || settings.getWeatherLon() == null) {
            return null;
        }
        return new WeatherLocation(settings.getWeatherLat(), settings.getWeatherLon(), orBlank(settings.getWeatherCity()));
    }

    public void saveWeatherLocation(WeatherLocation location) {
        edit(tree -> {
            tree.addProperty("weatherLat", location.getLat());
            tree.addProperty("weatherLon", location.getLon());
            tree.addProperty("weatherCity", location.getCity());
        });
    }

    public void clearWeatherLocation() {
        edit(tree -> {
            tree.remove("weatherLat");
            tree.remove("weatherLon");
            tree.remove("weatherCity");
        });
    }

    /** A copy of the map that can be changed, empty for null. */
    private static <V> Map<String, V> copy(Map<String, V> map) {
        // LinkedHashMap keeps the stored key order through the copy.
        return map != null ? new LinkedHashMap<>(map) : new LinkedHashMap<>();
    }

    /** Records that the notice was shown now, and once more. */
    public void saveNoticeShown(String id) {
        AppSettings settings = loadSettings();
        Map<String, Long> lastShown = copy(settings.getNoticeLastShown());
        lastShown.put(id, System.currentTimeMillis());
        Map<String, Integer> counts = copy(settings.getNoticeShownCount());
        // merge starts a new id at 1 and otherwise adds 1 to its count.
        counts.merge(id, 1, Integer::sum);
        // The time and the count are written in one save, so they stay in step.
        edit(tree -> {
            tree.add("noticeLastShown", gson.toJsonTree(lastShown));
            tree.add("noticeShownCount", gson.toJsonTree(counts));
        });
    }

    /** One more failure of the step tag; returns the count now. */
    public int bumpRepeatedError(String tag) {
        Map<String, Integer> counts = copy(loadSettings().getRepeatedErrorCounts());
        // merge returns the new count. The first failure of a tag gives 1.
        int count = counts.merge(tag, 1, Integer::sum);
        update("repeatedErrorCounts", counts);
        return count;
    }

    public void clearRepeatedError(String tag) {
        Map<String, Integer> counts = copy(loadSettings().getRepeatedErrorCounts());
        // Removing the tag resets its count, so the next failure counts from 1 again.
        counts.remove(tag);
        update("repeatedErrorCounts", counts);
    }

    public boolean safeModeReported() {
        return Boolean.TRUE.equals(loadSettings().getSafeModeReported());
    }

    public void markSafeModeReported() {
        update("safeModeReported", true);
    }

    public String getReportUrl() {
        return orBlank(loadSettings().getReportUrl());
    }

    public void saveReportUrl(String url) {
        update("reportUrl", url);
    }

    public boolean isLauncherOverride() {
        return Boolean.TRUE.equals(loadSettings().getLauncherOverride());
    }

    public String getWeatherUrl() {
        return loadSettings().getWeatherUrl();
    }

    public String getGeocodingUrl() {
        return loadSettings().getGeocodingUrl();
    }

    public String getHolidaysUrl() {
        return loadSettings().getHolidaysUrl();
    }

    public String getVersionUrl() {
        return orBlank(loadSettings().getVersionUrl());
    }

    public String getNoticesUrl() {
        return orBlank(loadSettings().getNoticesUrl());
    }

    public void saveBackgroundUrl(String url) {
        update("backgroundImageUrl", url);
    }

    public void saveCustomRegion(String code, String name, String language) {
        edit(tree -> {
            tree.addProperty("customRegionCode", code);
            tree.addProperty("customRegionName", name);
            tree.addProperty("customRegionLanguage", language);
        });
    }

    public void saveNtpServer(String server) {
        update("ntpServer", server);
    }

    public void saveTimeZoneOffsetMinutes(int minutes) {
        update("timeZoneOffsetMinutes", minutes);
    }

    public void saveUseSystemVoice(boolean on) {
        update("useSystemVoice", on);
    }

    public void saveVoiceKeyBinding(String binding) {
        update("voiceKeyBinding", binding);
    }

    public void addRssCode(String code) {
        update("rssCodes", plus(getRssCodes(), code));
    }

    /** One more self-ADB setup the TV did not authorise; the count now. */
    public int countAdbUnauthorized() {
        Integer count = loadSettings().getAdbUnauthorizedCount();
        // No count yet counts as 0, so the first unauthorised setup stores 1.
        int now = (count != null ? count : 0) + 1;
        update("adbUnauthorizedCount", now);
        return now;
    }

    /** The auto setup at home start stops after three setups the TV did not authorise. */
    public boolean adbGaveUp() {
        Integer count = loadSettings().getAdbUnauthorizedCount();
        // True once three or more unauthorised setups have been counted. No count yet means false.
        return count != null && count >= 3;
    }

    public String getImageSearchUrl() {
        return orBlank(loadSettings().getImageSearchUrl());
    }
}
