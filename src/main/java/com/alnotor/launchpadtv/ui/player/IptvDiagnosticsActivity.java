/*
 * Runs an IPTV check screen: a full-screen player with no controls, a status text view laid over
 * it, and muted playback. It starts a ProbeTask coroutine in the activity's lifecycle scope,
 * passing the probe count, timeout, hold time, group and name read from the intent. finishProbe
 * ends one probe at most once: it detaches the player listener, cancels runnables queued on the
 * status view, stops playback and resumes the waiting continuation with the report. onDestroy
 * cancels any pending runnable and releases the player resources.
 */
package com.alnotor.launchpadtv.ui.player;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.ObjectRef;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;

import base.BaseActivity;

import app.player.ChannelPlayer;
import app.player.PlaybackReport;
import app.player.ProbeTask;

import kotlin.ranges.RangesKt;

/** Màn chẩn đoán IPTV: phát lần lượt từng kênh (tắt tiếng) qua ProbeTask.
 *  Extras: limit (mặc định 20, kẹp 1..200), timeoutMs (mặc định 12000, kẹp 1000..60000), group,
 *  name, holdMs (mặc định 0, kẹp 0..300000). Số kênh bị kẹp để cả lượt không quá 1800000ms. */
public final class IptvDiagnosticsActivity extends BaseActivity {
    /**
     * Created in onCreate and released in onDestroy.
     */
    public ChannelPlayer playback;

    public TextView status;

    /**
     * Runnable last queued on status; finishProbe clears it and onDestroy cancels it.
     */
    public Runnable pendingTask;

    /** Kết thúc một lượt thử kênh, chỉ chạy một lần: gỡ listener và các tác vụ hẹn giờ khỏi status,
     *  dừng phát rồi trả kết quả cho continuation. */
    public static final void finishProbe(BooleanRef finished, IptvDiagnosticsActivity activity, ObjectRef listenerRef,
            ObjectRef timeoutTaskRef, ObjectRef firstTaskRef, ObjectRef secondTaskRef, Continuation continuation,
            PlaybackReport report) {
        // The shared flag makes every call after the first a no-op, so the continuation is resumed
        // only once and the player is stopped only once.
        if (!finished.element) {
            finished.element = true;
            activity.playback.exoPlayer.removeListener((Player.Listener) listenerRef.element);
            // Scheduled tasks are cancelled through the status view. The timeout task is removed
            // unconditionally, while the other two may be null.
            activity.status.removeCallbacks((Runnable) timeoutTaskRef.element);
            Runnable firstTask = (Runnable) firstTaskRef.element;
            if (firstTask != null) {
                activity.status.removeCallbacks(firstTask);
            }
            Runnable secondTask = (Runnable) secondTaskRef.element;
            if (secondTask != null) {
                activity.status.removeCallbacks(secondTask);
            }
            activity.pendingTask = null;
            activity.playback.exoPlayer.stop();
            continuation.resumeWith(report);
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView statusView;
        FrameLayout root = new FrameLayout(this);
        PlayerView playerView = new PlayerView(this, null);
        playerView.setUseController(false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        playerView.setLayoutParams(layoutParams);
        statusView = new TextView(this);
        statusView.setTextSize(14.0F);
        statusView.setPadding(24, 24, 24, 24);
        this.status = statusView;

        root.addView(playerView);
        // Added after the player view, so the status text draws on top of the video.
        root.addView(this.status);
        this.setContentView(root);

        this.playback = new ChannelPlayer(this, "chẩn đoán");
        playerView.setPlayer(this.playback.exoPlayer);
        this.playback.exoPlayer.setPlayWhenReady(true);

        // Tắt tiếng khi chẩn đoán
        this.playback.exoPlayer.setVolume(0.0F);

        int limit = RangesKt.coerceIn(this.getIntent().getIntExtra("limit", 20), 1, 200);
        int timeoutMs = RangesKt.coerceIn(this.getIntent().getIntExtra("timeoutMs", 12_000), 1_000, 60_000);
        String group = this.getIntent().getStringExtra("group");
        String target = this.getIntent().getStringExtra("name");
        int holdMs = RangesKt.coerceIn(this.getIntent().getIntExtra("holdMs", 0), 0, 300_000);

        // Caps the whole run at 1,800,000 ms, since each probe may take timeoutMs plus holdMs. For
        // example, timeout 60000 and hold 300000 allow 1800000 / 360000 = 5 probes, so a limit of
        // 20 is cut to 5 and logged. With the defaults 12000 and 0, 150 probes are allowed and the
        // limit of 20 stands.
        int maxProbes = Math.min(limit, (int) (1_800_000L / (timeoutMs + holdMs)));
        if (maxProbes < 1) {
            maxProbes = 1;
        }

        if (maxProbes < limit) {
            Log.i("IptvDiag", "limit " + limit + " bị kẹp còn " + maxProbes + " để cả lượt không quá 1800000ms");
        }

        // The lifecycle scope cancels this coroutine when the activity is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProbeTask(maxProbes, (long) timeoutMs, (long) holdMs, this, group, target));

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels a runnable still queued on the status view, so it cannot run after the player
        // below is released.
        Runnable task = this.pendingTask;
        if (task != null) {
            TextView statusView = this.status;
            statusView.removeCallbacks(task);
        }
        this.pendingTask = null;

        ChannelPlayer player = this.playback;
        player.exoPlayer.release();
        player.releaseDrmSession();
        player.multicastHelper.release();
    }
}
