package app.player;

import com.alnotor.launchpadtv.ui.player.IptvDiagnosticsActivity;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlinx.coroutines.CancellableContinuation;
import runtime.Checks;

public final class DiagnosticsReportTask implements Runnable {
    public final long startTimeMs;
    public final CancellableContinuation extras;
    public final ObjectRef probeA;
    public final ObjectRef probeB;
    public final ObjectRef probeC;
    public final ObjectRef probeD;
    public final BooleanRef flag;
    public final long holdMs;
    public final IptvDiagnosticsActivity activity;
    public final IntRef okSamples;
    public final PlaybackSource streamInfo;
    public final IntRef totalSamples;

    public DiagnosticsReportTask(IptvDiagnosticsActivity iptvDiagnosticsActivity, IntRef intRef, IntRef intRef2, long holdMs, PlaybackSource playbackSource, long startTimeMs, BooleanRef booleanRef, ObjectRef objectRef, ObjectRef objectRef2, ObjectRef objectRef3, ObjectRef objectRef4, CancellableContinuation cancelHandle) {
        this.activity = iptvDiagnosticsActivity;
        this.totalSamples = intRef;
        this.okSamples = intRef2;
        this.holdMs = holdMs;
        this.streamInfo = playbackSource;
        this.startTimeMs = startTimeMs;
        this.flag = booleanRef;
        this.probeA = objectRef;
        this.probeB = objectRef2;
        this.probeC = objectRef3;
        this.probeD = objectRef4;
        this.extras = cancelHandle;
    }

    @Override
    public final void run() {
        ChannelPlayer module = this.activity.playback;
        String stringBuilder;

        if (module == null) {

            // The activity's player has not been set up yet; the helper throws, so the throw below
            // is never reached.
            Checks.throwUninitializedPropertyAccessException("playback");
            throw null;
        }
        int playerState = module.exoPlayer.getPlaybackState();
        int total = this.totalSamples.element;
        // With no samples the ratio is 0, which avoids dividing by zero and counts as a failure.
        double sampleRatio = (total == 0) ? 0.0d : (double) this.okSamples.element / total;
        // Success needs state 3 (READY) and at least 70% of samples playing. For example, 7 of 10
        // passes and 6 of 10 fails.
        boolean isOk = playerState == 3 && sampleRatio >= 0.7d;
        long elapsedTime = this.holdMs;
        PlaybackReport report;
        if (isOk) {
            long totalElapsed = System.currentTimeMillis() - this.startTimeMs;
            // The percentage is truncated, so a ratio of 0.999 prints as 99.
            int samplePct = (int) (sampleRatio * 100);

            // The report's time runs from the start, while the text shows only the hold time.
            report = new PlaybackReport(totalElapsed, "OK", "giữ " + elapsedTime + "ms, phát đều " + samplePct + "% · " + this.streamInfo.describe());
        } else {
            long totalElapsed2 = System.currentTimeMillis() - this.startTimeMs;
            StringBuilder messageBuilder = new StringBuilder("sau ")
                    .append(elapsedTime)
                    .append("ms: trạng thái ");

            switch (playerState) {
                case 1:  messageBuilder.append("IDLE"); break;
                case 2:  messageBuilder.append("BUFFERING (đứng hình)"); break;
                case 3:  messageBuilder.append("READY"); break;
                case 4:  messageBuilder.append("ENDED (luồng đã hết)"); break;
                // Unknown states are printed with their number.
                default: messageBuilder.append("state=" + playerState); break;
            }

            int samplePct2 = (int) (sampleRatio * 100);
            stringBuilder = messageBuilder.append(", chỉ phát ").append(samplePct2).append("% thời gian · ").append(this.streamInfo.describe()).toString();

            report = new PlaybackReport(totalElapsed2, "ĐỨT GIỮA CHỪNG", stringBuilder);
        }
        IptvDiagnosticsActivity iptvDiagnosticsActivity = this.activity;
        // The report is handed on together with the finished flag, the listener and task refs and
        // the probe's continuation.
        IptvDiagnosticsActivity.finishProbe(this.flag, iptvDiagnosticsActivity, this.probeA, this.probeB, this.probeC, this.probeD, this.extras, report);
    }
}
