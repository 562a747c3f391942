package com.alnotor.launchpadtv.data.local

import android.content.Context
import android.os.Handler
import android.os.Looper

// Chế độ an toàn: app khởi động hỏng nhiều lần liên tiếp (chưa kịp chạy ổn định) thì bỏ qua việc
// phụ lúc khởi động.
object SafeMode {

    private const val FAILED_LAUNCHES = 3
    private const val HEALTHY_AFTER_MS = 30_000L

    // Một lần khởi động nữa chưa được đánh dấu ổn định.
    fun noteLaunch(context: Context) {
        val settings = SettingsManager(context)
        val current = settings.loadSettings()
        // Unset counts as 0; three launches without the healthy mark turn active() on.
        settings.saveSettings(current.copy(launchAttempts = (current.launchAttempts ?: 0) + 1))
    }

    // Chạy được HEALTHY_AFTER_MS thì coi là ổn định: xoá đếm, lần an toàn sau lại được báo.
    fun scheduleHealthyMark(context: Context) {
        val app = context.applicationContext
        // Runs on the main looper, and only if the process lives 30 s past this call.
        Handler(Looper.getMainLooper()).postDelayed({
            val settings = SettingsManager(app)
            settings.saveSettings(settings.loadSettings().copy(launchAttempts = 0, safeModeReported = false))
        }, HEALTHY_AFTER_MS)
    }

    fun active(context: Context): Boolean =
        (SettingsManager(context).loadSettings().launchAttempts ?: 0) >= FAILED_LAUNCHES
}
