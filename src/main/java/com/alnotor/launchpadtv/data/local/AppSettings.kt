package com.alnotor.launchpadtv.data.local

/**
 * Immutable settings snapshot, so any change means building a new value with copy(). Nearly every
 * field added after the first few is nullable with a null default, so an instance can be built
 * without them, and null there stands for "never set" rather than an empty list, zero or false.
 * The background default points at a public random-image service, so each fetch may return a
 * different picture. Values in preferences are untyped, so readers must check the type themselves.
 */
data class AppSettings(
    val quickAccessApps: List<String> = emptyList(),
    val backgroundImageUrl: String = "https://picsum.photos/1920/1080",
    val accentId: String? = null,
    val lastUpdateCheck: Long = 0,
    val dismissedUpdateVersion: Int? = null,
    val brokenUpdateVersion: Int? = null,
    val dismissedUpdateVersionTest: Int? = null,
    val brokenUpdateVersionTest: Int? = null,
    val updateTestMode: Boolean? = null,
    val userName: String = "",
    val preferences: Map<String, Any> = emptyMap(),
    val serverUrl: String? = null,
    val iptvCodes: List<String>? = null,
    val storeCodes: List<String>? = null,
    val rssCodes: List<String>? = null,
    // Chaînes favorites identifiées par leur URL de flux.
    val favoriteChannelUrls: List<String>? = null,
    val lastChannelUrl: String? = null,
    // URLs des dernières chaînes regardées.
    val recentChannelUrls: List<String>? = null,
    val recentAppPackages: List<String>? = null,
    val overscanPercent: Int? = null,
    val channelOrder: List<String>? = null,
    val favoriteChannelOrder: List<String>? = null,
    val autoStartInput: String? = null,
    val cachedRegion: String? = null,
    val cachedRegionAt: Long? = null,
    val featureFlags: Map<String, Boolean>? = null,
    val welcomeSeen: Boolean? = null,
    val backendMigrated: Boolean? = null,
    val language: String? = null,
    val region: String? = null,
    val customRegionCode: String? = null,
    val customRegionName: String? = null,
    val customRegionLanguage: String? = null,
    val ntpServer: String? = null,
    val timeZoneOffsetMinutes: Int? = null,
    val manualTime: Boolean? = null,
    val manualTimeOffsetMs: Long? = null,
    val voiceKeyBinding: String? = null,
    val voiceMicAsked: Boolean? = null,
    val useSystemVoice: Boolean? = null,
    val adbSetupDone: Boolean? = null,
    val adbUnauthorizedCount: Int? = null,
    val launchAttempts: Int? = null,
    val lastRunVersionCode: Int? = null,
    val safeModeReported: Boolean? = null,
    val repeatedErrorCounts: Map<String, Int>? = null,
    val lastVerboseReport: Long? = null,
    val weatherCity: String? = null,
    val weatherLat: Double? = null,
    val weatherLon: Double? = null,
    val noticeLastShown: Map<String, Long>? = null,
    val noticeShownCount: Map<String, Int>? = null,
    // Address the diagnostics report is posted to.
    val reportUrl: String? = null,
    // Launcher override: the voice key service takes over HOME and keeps this launcher in front.
    val launcherOverride: Boolean? = null,
    val weatherUrl: String? = null, // Open-Meteo forecast base address; null = the public one
    val geocodingUrl: String? = null, // Open-Meteo geocoding base address; null = the public one
    val holidaysUrl: String? = null, // holiday calendars, {holidaysUrl}/{calendarId}.ics; null = Google Calendar's
    val versionUrl: String? = null, // update manifest (version.json); test mode reads version-test.json beside it
    val noticesUrl: String? = null, // notices list (a JSON array of notices)
    val imageSearchUrl: String? = null, // wallpaper picker's image search: {imageSearchUrl}?q=...&page=N
)
