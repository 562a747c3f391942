package com.alnotor.launchpadtv.data.repository

import android.app.Activity
import android.content.Context
import android.os.Build
import androidx.lifecycle.LifecycleOwner
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.data.remote.Http
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The notices: the list at the noticesUrl setting (a JSON array of NoticeDto), the ones due on this
 * device now, and the showing of the first of them.
 */
class NoticeRepository(private val context: Context) {
    @JvmField
    val settings = SettingsManager(context)

    /** The notices due now, highest priority first; none without a noticesUrl. Blocking: call it on IO. */
    fun fetchNotices(): List<NoticeDto> {
        val address = settings.noticesUrl
        // A blank setting turns notices off: no request is made.
        if (address.isBlank()) return emptyList()
        // A non-2xx status throws, and showNotices shows it as an error.
        val text = Http.client.newCall(Request.Builder().url(address).build()).execute().use { response ->
            if (!response.isSuccessful) throw RepositoryException("notices: HTTP ${response.code}")
            response.body!!.string()
        }
        // Empty or "null" text parses to null and counts as no notices; malformed JSON throws.
        val notices: List<NoticeDto> = Gson().fromJson(text, object : TypeToken<List<NoticeDto>>() {}.type) ?: emptyList()
        val now = System.currentTimeMillis()
        // The sort is stable, so equal priorities keep the server's order; a missing priority
        // counts as 0.
        return notices.filter { isDue(it, now) }.sortedByDescending { it.priority ?: 0 }
    }

    /**
     * Whether [notice] is for this device now: within startAt..endAt (ISO 8601), the app's version
     * code, the SDK, the ROM (Build.DISPLAY containing one of romIn) and the brand; shown fewer than
     * maxShows times, and by its frequency: "once" (the default) if never shown, "daily" / "weekly"
     * if not shown in the last day / week, "always" every time.
     */
    fun isDue(notice: NoticeDto, now: Long): Boolean {
        // A notice without an id cannot be counted, so it never shows.
        val id = notice.id ?: return false
        val stored = settings.loadSettings()
        val shown = stored.noticeShownCount?.get(id) ?: 0
        // A notice never shown has last-shown 0, so daily and weekly are due at once.
        val since = now - (stored.noticeLastShown?.get(id) ?: 0L)
        // Unknown frequency values follow the "once" rule.
        val frequencyOk = when (notice.frequency ?: "once") {
            "always" -> true
            "daily" -> since >= DAY_MS
            "weekly" -> since >= 7 * DAY_MS
            else -> shown == 0
        }
        val appCode = versionCodeOf(context.packageManager.getPackageInfo(context.packageName, 0))
        // startAt is inclusive and endAt exclusive; an unparsable time counts as no bound. romIn
        // matches as a substring, brandIn whole, both ignoring case.
        return frequencyOk && (notice.maxShows == null || shown < notice.maxShows) &&
            (parseTime(notice.startAt)?.let { now >= it } ?: true) && (parseTime(notice.endAt)?.let { now < it } ?: true) &&
            appCode >= (notice.minAppCode ?: 0) && appCode <= (notice.maxAppCode ?: Int.MAX_VALUE) &&
            Build.VERSION.SDK_INT >= (notice.minSdk ?: 0) && Build.VERSION.SDK_INT <= (notice.maxSdk ?: Int.MAX_VALUE) &&
            (notice.romIn == null || notice.romIn.any { Build.DISPLAY.contains(it, ignoreCase = true) }) &&
            (notice.brandIn == null || notice.brandIn.any { it.equals(Build.BRAND, ignoreCase = true) })
    }

    /**
     * Fetches the notices and shows the first one due, once the other startup prompts are done; a
     * failed fetch shows its error.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun showNotices(activity: Activity, owner: LifecycleOwner) {
        val notices = try {
            withContext(Dispatchers.IO) { fetchNotices() }
        } catch (e: Exception) {
            withContext(Dispatchers.Main, ShowErrorCoroutine(activity, e, null) as suspend CoroutineScope.() -> Unit)
            return
        }
        // Only the first due notice is shown per start.
        val notice = notices.firstOrNull() ?: return
        withContext(Dispatchers.Main, ShowNoticeCoroutine(activity, notice, owner, this, null) as suspend CoroutineScope.() -> Unit)
    }

    private fun parseTime(text: String?): Long? = try {
        // A new instance per call, since SimpleDateFormat is not thread-safe. A value lacking
        // seconds or the offset (+07:00 or Z) fails and gives null.
        text?.let { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(it)?.time }
    } catch (e: ParseException) {
        null
    }

    private companion object {
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms; a week is 604,800,000.
         */
        const val DAY_MS = 24 * 60 * 60 * 1000L
    }
}
