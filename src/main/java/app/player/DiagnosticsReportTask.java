/*
 * Judges a finished playback probe and hands on its result. It reads the player's state together
 * with the sample counters, which it shares through Kotlin ref holders. From them it builds a
 * PlaybackReport marked OK or dropped mid-stream, and passes that report with the shared finished
 * flag, refs and continuation to IptvDiagnosticsActivity.finishProbe.
 */
package app.player;

import androidx.media3.common.Player;

import com.alnotor.launchpadtv.ui.player.IptvDiagnosticsActivity;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlinx.coroutines.CancellableContinuation;
import kotlin.jvm.internal.Intrinsics;

public final class DiagnosticsReportTask implements Runnable {
    /**
     * Elapsed time in the report is measured from this timestamp up to the moment run executes.
     */
    public final long startTimeMs;
    public final CancellableContinuation continuation;
    public final ObjectRef listenerRef;
    public final ObjectRef timeoutRef;
    public final ObjectRef samplerRef;
    public final ObjectRef reportRef;
    public final BooleanRef finished;
    public final long holdMs;
    public final IptvDiagnosticsActivity activity;
    /**
     * The counters are ref holders, so run reads their values at the moment it executes, not at
     * construction.
     */
    public final IntRef okSamples;
    public final PlaybackSource source;
    /**
     * okSamples over totalSamples gives the share of samples that found the stream playing.
     */
    public final IntRef totalSamples;

    public DiagnosticsReportTask(IptvDiagnosticsActivity activity, IntRef totalSamples, IntRef okSamples, long holdMs, PlaybackSource source, long startTimeMs, BooleanRef finished, ObjectRef listenerRef, ObjectRef timeoutRef, ObjectRef samplerRef, ObjectRef reportRef, CancellableContinuation continuation) {
        this.activity = activity;
        this.totalSamples = totalSamples;
        this.okSamples = okSamples;
        this.holdMs = holdMs;
        this.source = source;
        this.startTimeMs = startTimeMs;
        this.finished = finished;
        this.listenerRef = listenerRef;
        this.timeoutRef = timeoutRef;
        this.samplerRef = samplerRef;
        this.reportRef = reportRef;
        this.continuation = continuation;
    }

    @Override
    public final void run() {
        // The playback field is lateinit; if it is unset, the next lines throw
        // UninitializedPropertyAccessException.
        ChannelPlayer player = this.activity.playback;
        String detail;

        if (player == null) {

            Intrinsics.throwUninitializedPropertyAccessException("playback");
            throw null;
        }
        int playerState = player.exoPlayer.getPlaybackState();
        int total = this.totalSamples.element;
        // With no samples the ratio is 0.0, which avoids dividing by zero and makes the probe
        // fail.
        double sampleRatio = (total == 0) ? 0.0d : (double) this.okSamples.element / total;
        // Success needs the READY state and at least 70% of samples playing. For example, 7 of 10
        // passes and 6 of 10 fails.
        boolean isOk = playerState == Player.STATE_READY && sampleRatio >= 0.7d;
        long heldMs = this.holdMs;
        PlaybackReport report;
        if (isOk) {
            long totalElapsed = System.currentTimeMillis() - this.startTimeMs;
            // The cast truncates, so a ratio of 0.999 shows as 99%.
            int samplePct = (int) (sampleRatio * 100);

            report = new PlaybackReport(totalElapsed, "OK", "giữ " + heldMs + "ms, phát đều " + samplePct + "% · " + this.source.describe());
        } else {
            long totalElapsed = System.currentTimeMillis() - this.startTimeMs;
            StringBuilder messageBuilder = new StringBuilder("sau ")
                    .append(heldMs)
                    .append("ms: trạng thái ");

            // Names the four standard player states and prints any other value raw. A probe in
            // READY still reaches this branch when too few samples were playing.
            switch (playerState) {
                case Player.STATE_IDLE:  messageBuilder.append("IDLE"); break;
                case Player.STATE_BUFFERING:  messageBuilder.append("BUFFERING (đứng hình)"); break;
                case Player.STATE_READY:  messageBuilder.append("READY"); break;
                case Player.STATE_ENDED:  messageBuilder.append("ENDED (luồng đã hết)"); break;
                default: messageBuilder.append("state=" + playerState); break;
            }

            // Like the OK branch, the percentage is truncated, for example 0.65 gives 65.
            int samplePct = (int) (sampleRatio * 100);
            detail = messageBuilder.append(", chỉ phát ").append(samplePct).append("% thời gian · ").append(this.source.describe()).toString();

            report = new PlaybackReport(totalElapsed, "ĐỨT GIỮA CHỪNG", detail);
        }
        // The report is handed on together with the finished flag, the listener and task refs and
        // the probe's continuation.
        IptvDiagnosticsActivity.finishProbe(this.finished, activity, this.listenerRef, this.timeoutRef, this.samplerRef, this.reportRef, this.continuation, report);
    }
}
