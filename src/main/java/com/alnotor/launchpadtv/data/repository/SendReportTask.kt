package com.alnotor.launchpadtv.data.repository

import android.os.Build
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.data.remote.Http
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import kotlin.coroutines.Continuation

/**
 * The upload block of DiagnosticsReporter.submitReport, run on the IO dispatcher: posts the report
 * as LogPayload JSON to the address in the reportUrl setting. A failed upload throws, so the caller
 * keeps its state and tries again later. [completion] is the block's unused continuation slot.
 */
class SendReportTask(
    private val reporter: DiagnosticsReporter,
    private val report: String,
    private val kind: String?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : (CoroutineScope, Continuation<*>) -> Any? {

    /**
     * Never suspends: execute() blocks the calling thread, and scope and continuation are not
     * used.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<*>): Any? {
        val context = reporter.context
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        val payload = LogPayload("${Build.MANUFACTURER} ${Build.MODEL}", "${context.packageName} $version", report, kind = kind)
        val request = Request.Builder()
            .url(SettingsManager(context).reportUrl)
            .post(Gson().toJson(payload).toRequestBody(DiagnosticsReporter.JSON_MEDIA_TYPE))
            .build()
        // The response is closed whether or not it succeeded.
        Http.client.newCall(request).execute().use { if (!it.isSuccessful) throw IOException("HTTP ${it.code}") }
        return Unit
    }
}
