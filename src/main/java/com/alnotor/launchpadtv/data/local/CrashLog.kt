package com.alnotor.launchpadtv.data.local

import android.content.Context
import android.util.Log
import java.io.File
import java.util.Date

// Sự cố lần gần nhất: bộ bắt lỗi chưa xử lý ghi stack trace vào filesDir, báo cáo chẩn đoán đọc lại.
object CrashLog {

    private const val TAG = "CrashReport"

    private fun file(context: Context) = File(context.filesDir, "last_crash.txt")

    // Ghi sự cố rồi chuyển cho bộ bắt lỗi trước đó (hệ thống vẫn đóng app như thường). Không cài hai lần.
    @Synchronized
    fun install(context: Context) {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // If one is already installed, a second Recorder would wrap the first and write each crash
        // twice.
        if (previous is Recorder) return
        // Application context, so the handler keeps no activity alive.
        Thread.setDefaultUncaughtExceptionHandler(Recorder(context.applicationContext ?: context, previous))
    }

    private class Recorder(val app: Context, val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, error: Throwable) {
            // A failed write is swallowed so the previous handler still runs.
            runCatching {
                // Overwritten each time: only the latest crash is kept.
                file(app).writeText("${Date()} [${thread.name}]\n${Log.getStackTraceString(error)}")
                Log.e(TAG, "đã ghi sự cố", error)
            }
            previous?.uncaughtException(thread, error)
        }
    }

    // Nội dung sự cố đã ghi, null nếu chưa có.
    fun read(context: Context): String? = file(context).takeIf { it.isFile }?.readText()
}
