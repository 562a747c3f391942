package com.alnotor.launchpadtv.data.local

import android.content.Context
import com.alnotor.launchpadtv.R

// Feature flag: bật/tắt khả năng theo nhu cầu mà KHÔNG cần build lại. Mặc định BẬT.
class FeatureFlags(context: Context) {

    /**
     * These strings are the keys in the stored map; changing one makes its saved value
     * unreachable, so that feature reads as on.
     */
    companion object {
        const val WEATHER = "weather"
        const val NEWS = "news"
        const val STORE = "store"
        const val INPUTS = "inputs"       // đổi nguồn vào
        const val AUTOPREVIEW = "autopreview"
        const val BG = "bg"               // đổi hình nền

        // Nhãn cho trang cài đặt (id chuỗi).
        val LABELS = listOf(
            INPUTS to R.string.ff_inputs,
            WEATHER to R.string.ff_weather,
            NEWS to R.string.ff_news,
            STORE to R.string.ff_store,
            AUTOPREVIEW to R.string.ff_autopreview,
            BG to R.string.ff_bg,
        )
    }

    private val settings = SettingsManager(context)

    // Thiếu cờ/khoá → BẬT.
    fun get(key: String): Boolean = settings.loadSettings().featureFlags?.get(key) ?: true

    /**
     * Reads, merges and saves the whole settings object; other flags are kept and an existing key
     * is overwritten.
     */
    fun set(key: String, value: Boolean) {
        val current = settings.loadSettings()
        val flags = (current.featureFlags ?: emptyMap()) + (key to value)
        settings.saveSettings(current.copy(featureFlags = flags))
    }
}
