package com.alnotor.launchpadtv.data.local

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import android.provider.Settings
import android.util.Log
import androidx.core.content.ContextCompat
import java.io.File
import java.util.Locale

// Ngôn ngữ + đất nước cho app (wrap), kèm tuỳ chọn áp cho hệ thống (applyToSystem).
object AppLocale {

    // Quyền đổi cấu hình hệ thống (cấp qua ADB, không khai manifest).
    const val SYSTEM_PERMISSION = "android.permission.CHANGE_CONFIGURATION"

    // Lệnh ADB cấp quyền đổi ngôn ngữ hệ thống (CHANGE_CONFIGURATION + WRITE_SETTINGS).
    val GRANT_COMMANDS: List<String> = listOf(
        "adb shell pm grant com.alnotor.launchpadtv $SYSTEM_PERMISSION",
        "adb shell appops set com.alnotor.launchpadtv WRITE_SETTINGS allow",
    )

    val LANGUAGES: List<Pair<String, String>> = listOf(
        "vi" to "Tiếng Việt",
        "en" to "English",
        "ru" to "Русский",
        "ja" to "日本語",
        "ko" to "한국어",
        "zh" to "繁體中文",
        "de" to "Deutsch",
        "fr" to "Français",
    )

    // (mã quốc gia, ngôn ngữ mặc định, tên)
    val REGIONS: List<Triple<String, String, String>> = listOf(
        Triple("VN", "vi", "Việt Nam"),
        Triple("US", "en", "United States"),
        Triple("GB", "en", "United Kingdom"),
        Triple("AU", "en", "Australia"),
        Triple("SG", "en", "Singapore"),
        Triple("RU", "ru", "Россия"),
        Triple("JP", "ja", "日本"),
        Triple("KR", "ko", "대한민국"),
        Triple("TW", "zh", "臺灣"),
        Triple("DE", "de", "Deutschland"),
        Triple("FR", "fr", "France"),
    )

    /**
     * Stored code is trimmed and lowercased before lookup, so " EN " becomes "en"; any code not
     * listed in LANGUAGES, including an empty one, falls back to "vi".
     */
    fun language(context: Context): String {
        val code = SettingsManager(context).getLanguage().trim().lowercase()
        return if (LANGUAGES.any { it.first == code }) code else "vi"
    }

    // Đất nước: ưu tiên lựa chọn đã lưu; chưa có thì lấy từ máy TV; mặc định VN.
    fun region(context: Context): String {
        // A saved region wins; a blank one falls through to the device locale's country, and to
        // "VN" if that is blank too.
        val saved = SettingsManager(context).getRegion()
        if (saved.isNotBlank()) return saved
        return Locale.getDefault().country.takeIf { it.isNotBlank() } ?: "VN"
    }

    // Context theo ngôn ngữ+đất nước đã chọn (Locale đầy đủ) — dùng để nạp chuỗi đúng.
    fun wrap(context: Context): Context {
        // Locale.setDefault changes the default for the whole process, so formatting done outside
        // the wrapped context also follows the chosen language and region.
        val locale = Locale(language(context), region(context))
        Locale.setDefault(locale)
        val config = Configuration(context.resources.configuration)
        // setLocales exists from API 24; older releases only have the deprecated single locale
        // field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocales(LocaleList(locale))
        } else {
            @Suppress("DEPRECATION") config.locale = locale
        }
        // The passed context keeps its own configuration; only the returned context loads strings
        // in the chosen locale.
        return context.createConfigurationContext(config)
    }

    // Có đủ quyền đổi cấu hình hệ thống (CHANGE_CONFIGURATION + WRITE_SETTINGS) không.
    fun canChangeSystem(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, SYSTEM_PERMISSION) ==
            PackageManager.PERMISSION_GRANTED && Settings.System.canWrite(context)

    // Đổi NGÔN NGỮ + ĐẤT NƯỚC HỆ THỐNG (lưu bền) — Locale đầy đủ "ngôn ngữ-ĐẤT NƯỚC" (vd fr-FR,
    // en-US), qua reflection vào IActivityManager. Không có quyền hoặc lỗi → false.
    @Suppress("DEPRECATION")
    fun applyToSystem(context: Context, language: String, region: String): Boolean {
        // Without both grants, return before any reflection is attempted.
        if (!canChangeSystem(context)) return false
        return try {
            val amClass = Class.forName("android.app.IActivityManager")
            val am = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 the service is obtained via ActivityManager.getService, before that
                // via ActivityManagerNative.getDefault; a null service returns false.
                Class.forName("android.app.ActivityManager").getDeclaredMethod("getService")
                    .invoke(null)
            } else {
                Class.forName("android.app.ActivityManagerNative").getDeclaredMethod("getDefault")
                    .invoke(null)
            } ?: return false
            // Starts from the current system configuration so only the locale changes, and other
            // settings are written back as they are.
            val config = amClass.getMethod("getConfiguration").invoke(am) as Configuration
            val locale = Locale(language, region)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                config.setLocales(LocaleList(locale))
            } else {
                config.locale = locale
            }
            // Đánh dấu locale do người dùng chọn; try riêng để HỎNG thì bỏ qua, KHÔNG fail cả
            // việc đổi ngôn ngữ.
            try {
                config.javaClass.getField("userSetLocale").setBoolean(config, true)
            } catch (_: Throwable) {
            }
            // Persistent update, so the locale stays after a restart; any Throwable from
            // reflection or the call makes the whole method return false.
            amClass.getMethod("updatePersistentConfiguration", Configuration::class.java)
                .invoke(am, config)
            true
        } catch (_: Throwable) {
            false
        }
    }

    // Lưu ngôn ngữ + đất nước đã chọn rồi xoá cache RSS.
    fun apply(context: Context, language: String, region: String) {
        val prefs = SettingsManager(context)
        prefs.saveLanguage(language)
        prefs.saveRegion(region)
        prefs.clearCachedRegion() // bỏ đất nước đã lưu tạm
        // Files are deleted from context.filesDir/rss_cache; the directory itself is kept.
        val dir = File(context.filesDir, "rss_cache")
        if (!dir.exists()) dir.mkdirs()
        // Xoá từng file trong thư mục rss_cache.
        try {
            // listFiles returns null when the path cannot be listed, so nothing is deleted then;
            // only direct children are removed, and a non-empty subfolder stays.
            dir.listFiles()?.forEach { it.delete() }
        } catch (e: Exception) {
            Log.w("RSSCache", "không xoá được cache", e)
        }
    }
}
