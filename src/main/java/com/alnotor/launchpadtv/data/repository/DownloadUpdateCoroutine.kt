package com.alnotor.launchpadtv.data.repository

import android.app.Activity
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.remote.StoreAppDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/**
 * The update download, run on IO: the APK with a toast per 25 %, its SHA-256 checked, handed to
 * the installer (StoreRepository's download and install); a failure is shown by
 * ShowInstallErrorCoroutine. [onDone] runs on the main thread either way. [completion] is the block's
 * unused continuation slot.
 */
class DownloadUpdateCoroutine(
    private val activity: Activity,
    private val info: UpdateInfo,
    private val onDone: () -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The update is shaped as a store entry for this app's own package, so the store path
        // checks its SHA-256 and installs it like any store app.
        val app = StoreAppDto(
            name = activity.getString(R.string.app_name),
            packageName = activity.packageName,
            iconUrl = null,
            apkUrl = info.apkUrl,
            version = info.versionName,
            sha256 = info.sha256,
            sizeBytes = info.sizeBytes,
        )
        try {
            // A fresh IntRef per download, so no progress state carries over from an earlier run.
            @Suppress("UNCHECKED_CAST")
            StoreRepository(activity).downloadAndInstall(app, ProgressPercentHandler(Ref.IntRef(), activity) as (Long, Long) -> Unit)
        } catch (e: Exception) {
            // onDone is handed to the error coroutine. The return keeps the line below from
            // calling it a second time.
            @Suppress("UNCHECKED_CAST")
            withContext(Dispatchers.Main, ShowInstallErrorCoroutine(activity, e, onDone, null) as suspend CoroutineScope.() -> Unit)
            return
        }
        withContext(Dispatchers.Main) { onDone() }
    }
}
