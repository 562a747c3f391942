package com.alnotor.launchpadtv.data.repository

import android.util.Log
import com.alnotor.launchpadtv.data.remote.Http
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/** Lấy bản cập nhật từ manifest; nếu HEAD APK không khớp size/MD5 thì
 * lưu brokenUpdateVersion và bỏ qua bản đó. */
suspend fun checkUpdate(repository: UpdateRepository): UpdateInfo? {
    val manifest = withContext(Dispatchers.IO) { fetchManifest(repository, true) }
    val context = repository.context
    val installedCode =
        versionCodeOf(context.packageManager.getPackageInfo(context.packageName, 0))
    val settings = repository.settings
    // The language falls back to "vi" when the setting is blank.
    val lang = settings.language.ifBlank { "vi" }
    val info =
        RssFeedParser.parseUpdateInfo(manifest, installedCode, repository.gson, lang)
            ?: return null
    // Null means no version has been marked broken.
    val broken = settings.brokenUpdateVersion
    // Any version at or below the recorded broken one is skipped, so a later bad build is still
    // checked.
    if (broken != null && info.versionCode <= broken) return null
    // unsafe is true only when the HEAD response reports success and isRemoteFileChanged returns true
    // for the manifest size/MD5 against Content-Length and ETag.
    val unsafe = try {
        // HEAD fetches only the headers, so the APK is not downloaded for this check.
        val request = Request.Builder().url(info.apkUrl).head().build()
        // Blocks the calling thread; the response is closed once the check is done.
        Http.client.newCall(request).execute().use { resp ->
            resp.isSuccessful &&
                RssFeedParser.isRemoteFileChanged(
                    info.sizeBytes,
                    info.md5,
                    resp.header("Content-Length")?.toLongOrNull(),
                    resp.header("ETag"),
                )
        }
    } catch (_: Exception) {
        // The version is left unmarked, so it is checked again next time.
        false // lỗi mạng: không đánh dấu bản hỏng.
    }
    if (unsafe) {
        Log.w("Update", "gói bản ${info.versionCode} không khớp manifest (HEAD)")
        // This is persisted, so later checks skip this and every lower version code.
        settings.saveBrokenUpdateVersion(info.versionCode)
        return null
    }
    // Reached when both checks pass, or when HEAD failed or was unreachable: a network error does
    // not block the offer.
    return info
}
