/*
 * Runs as a coroutine for the diagnostics screen. It loads channels through IptvDiagnosticsLoader,
 * filters and caps them, then probes them one at a time, because each probe suspends until its
 * result is known. A probe starts playback, adds a listener to the player and posts a timeout on
 * the status view. READY, an error or the timeout each end it through finishProbe, which gets the
 * shared Ref holders. After each channel the status text is rewritten, and a tally by status
 * closes the run.
 */
package app.player

import android.util.Log
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.alnotor.launchpadtv.domain.model.IptvChannel
import com.alnotor.launchpadtv.ui.player.IptvDiagnosticsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.jvm.internal.Ref

/**
 * The diagnostics run: plays up to [maxProbes] channels (of [group], whose name contains [name])
 * one after another and reports for each whether it became READY within [timeoutMs] and, with a
 * [holdMs], whether it kept playing that long.
 */
class ProbeTask(
    private val maxProbes: Int,
    private val timeoutMs: Long,
    private val holdMs: Long,
    private val activity: IptvDiagnosticsActivity,
    private val group: String?,
    private val name: String?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Both filters run before take, so maxProbes counts only matching channels. A null group
        // or name lets everything through, and the name match ignores case.
        val channels = IptvDiagnosticsLoader(activity).load()
            .filter { group == null || it.group == group }
            .filter { name == null || it.name.contains(name, ignoreCase = true) }
            .take(maxProbes)
        val log = StringBuilder("Chẩn đoán ${channels.size} kênh\n")
        activity.status.text = log
        // LinkedHashMap keeps statuses in first-seen order, so the summary lists them in the order
        // they first occurred.
        val counts = LinkedHashMap<String, Int>()
        for ((i, channel) in channels.withIndex()) {
            val report = probe(channel)
            // For example, three OK results and one error end as {OK=3, error=1}.
            counts[report.status] = (counts[report.status] ?: 0) + 1
            val line = "${i + 1}. ${channel.name}: ${report.status} (${report.elapsedMs}ms) ${report.detail}"
            Log.i(TAG, line)
            log.append(line).append('\n')
            activity.status.text = log
        }
        @Suppress("UNCHECKED_CAST")
        val summary = "Xong: " + counts.entries.joinToString(", ", transform = ReportFormatter.entryFormatter as (Map.Entry<String, Int>) -> String)
        Log.i(TAG, summary)
        activity.status.text = log.append(summary)
    }

    /** Plays [channel] and waits for READY, an error or the timeout; with a hold, samples playback and lets DiagnosticsReportTask judge. */
    private suspend fun probe(channel: IptvChannel): PlaybackReport {
        val start = System.currentTimeMillis()
        val source = StreamUtils.buildPlaybackSource(channel)
        // A refused play never registers a listener; its report carries 0ms and the source
        // description.
        if (!activity.playback.play(channel)) {
            return PlaybackReport(0, "BỊ TỪ CHỐI", source.describe())
        }
        return suspendCancellableCoroutine { cont ->
            val status = activity.status
            val player = activity.playback.exoPlayer
            // These holders are shared by the listener, timeout, sampler and judge, and each is
            // passed to finishProbe, so the holders see values assigned after the lambdas were
            // created.
            val finished = Ref.BooleanRef()
            val listenerRef = Ref.ObjectRef<Player.Listener>()
            val timeoutRef = Ref.ObjectRef<Runnable>()
            val samplerRef = Ref.ObjectRef<Runnable>()
            val reportRef = Ref.ObjectRef<Runnable>()
            fun finish(report: PlaybackReport) =
                IptvDiagnosticsActivity.finishProbe(finished, activity, listenerRef, timeoutRef, samplerRef, reportRef, cont, report)

            listenerRef.element = object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    // A non-null sampler means a hold is already running, so a later READY, for
                    // example after rebuffering, starts no second sampler or judge.
                    if (playbackState != Player.STATE_READY || samplerRef.element != null) return
                    val readyMs = System.currentTimeMillis() - start
                    if (holdMs == 0L) {
                        finish(PlaybackReport(readyMs, "OK", "sẵn sàng sau ${readyMs}ms · ${source.describe()}"))
                        return
                    }
                    // Held: once a second count whether it plays, and judge after holdMs.
                    status.removeCallbacks(timeoutRef.element)
                    // total counts samples and playing counts those where isPlaying was true. With
                    // holdMs 10000 that is about ten samples when the judge runs.
                    val total = Ref.IntRef()
                    val playing = Ref.IntRef()
                    samplerRef.element = object : Runnable {
                        override fun run() {
                            total.element++
                            if (player.isPlaying) playing.element++
                            status.postDelayed(this, SAMPLE_MS)
                        }
                    }
                    // The sampler reposts itself, so it keeps running until its callback is
                    // removed from the status view.
                    status.postDelayed(samplerRef.element, SAMPLE_MS)
                    val judge = DiagnosticsReportTask(activity, total, playing, holdMs, source, start, finished, listenerRef, timeoutRef, samplerRef, reportRef, cont)
                    reportRef.element = judge
                    // The timeout callback was just removed, so the judge becomes the pending task
                    // in its place.
                    activity.pendingTask = judge
                    // The hold is counted from READY, not from the start of the probe.
                    status.postDelayed(judge, holdMs)
                }

                override fun onPlayerError(error: PlaybackException) {
                    // The innermost cause says most (a refused connection, a bad status code, …).
                    val cause = generateSequence<Throwable>(error) { ReportFormatter.causeExtractor.invoke(it) as Throwable? }.last()
                    val ms = System.currentTimeMillis() - start
                    finish(PlaybackReport(ms, "LỖI", "${error.errorCodeName}: ${cause.message} · ${source.describe()}"))
                }
            }
            timeoutRef.element = Runnable {
                // The time reported is timeoutMs itself, since this callback fires after exactly
                // that delay.
                finish(PlaybackReport(timeoutMs, "QUÁ GIỜ", "chưa sẵn sàng sau ${timeoutMs}ms · ${source.describe()}"))
            }
            player.addListener(listenerRef.element!!)
            activity.pendingTask = timeoutRef.element
            // Posted on the status view, so the timeout, sampler and judge all run on its UI
            // thread.
            status.postDelayed(timeoutRef.element, timeoutMs)
        }
    }

    private companion object {
        const val TAG = "IptvDiag"
        const val SAMPLE_MS = 1000L
    }
}
