package com.alnotor.launchpadtv.data.local

import android.content.Context
import android.util.Log
import com.alnotor.launchpadtv.data.repository.DiagnosticsReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Bộ tự gửi báo cáo lỗi (best-effort) qua DiagnosticsReporter. Báo khi: vào chế độ an toàn /
// một bước hỏng lặp >= REPEATED_THRESHOLD lần. Thành công MỚI reset đếm/đánh dấu; HỎNG thì giữ
// trạng thái để lần gọi sau tự gửi lại.
object ErrorReporter {

    private const val TAG = "ErrorReporter"
    private const val REPEATED_THRESHOLD = 5

    // Gửi nền trên coroutine riêng.
    private fun send(context: Context, reason: String, onSent: () -> Unit) {
        // A new IO scope per call, not tied to any lifecycle; the caller returns at once.
        CoroutineScope(Dispatchers.IO).launch {
            // CHỈ gọi onSent() khi THÀNH CÔNG: reset đếm/đánh dấu CHỈ lúc gửi được — hỏng giữ
            // trạng thái để lần sau tự gửi lại.
            val result = runCatching { DiagnosticsReporter(context).submitReport() }
            // A failure inside onSent is swallowed and still counts as a sent report.
            result.onSuccess { runCatching { onSent() }; Log.i(TAG, "đã tự gửi báo cáo: $reason") }
                .onFailure { Log.w(TAG, "tự gửi báo cáo hỏng, để lại thử sau: $reason", it) }
        }
    }

    // Đếm lần hỏng liên tiếp của bước [tag]; báo khi đếm >= THRESHOLD. tag = định danh bước lỗi.
    fun reportRepeated(context: Context, tag: String) {
        val prefs = SettingsManager(context)
        // bumpRepeatedError returns the updated count; with the threshold of 5 the fifth failure
        // sends, and if sending fails the count stays at 5 or more, so every later failure tries
        // again.
        val count = prefs.bumpRepeatedError(tag)
        if (count < REPEATED_THRESHOLD) return
        send(context, "bước \"$tag\" hỏng $count lần liên tiếp") { prefs.clearRepeatedError(tag) }
    }

    // Khi đang ở chế độ an toàn: báo ĐÚNG 1 lần (cờ safeModeReported).
    fun reportSafeModeIfNeeded(context: Context) {
        // Until a send succeeds and marks the flag, each call made in safe mode tries to send
        // again.
        if (!SafeMode.active(context)) return
        val prefs = SettingsManager(context)
        if (prefs.safeModeReported()) return
        send(context, "vào chế độ an toàn") { prefs.markSafeModeReported() }
    }
}
