package app.player;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kết quả chẩn đoán phát: trạng thái, thời gian đã trôi qua và chi tiết.
 */
public final class PlaybackReport {
    public final long elapsedMs;
    public final String status;
    public final String detail;

    public PlaybackReport(long elapsedMs, String status, String detail) {

        // Only detail is null-checked; status is stored as given.
        this.status = status;
        this.elapsedMs = elapsedMs;
        Intrinsics.checkNotNullParameter(detail, "detail");
        this.detail = detail;
    }


}
