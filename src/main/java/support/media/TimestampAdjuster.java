package support.media;

import android.os.SystemClock;
import androidx.media3.common.util.Assertions;

import java.util.concurrent.TimeoutException;

public final class TimestampAdjuster {
  public long firstSampleTimestamp;
  public long timestampOffset;
  public long lastUnadjustedTimestamp;
  public final ThreadLocal firstSampleThreadLocal;

  /**
   * Long.MAX_VALUE means no adjustment (offset 0). MAX_VALUE - 1 means the first time comes per
   * thread from waitUntilInitialized.
   */
  public TimestampAdjuster(long firstSampleTimestampUs) {
    this.firstSampleThreadLocal = new ThreadLocal<>();
    reset(firstSampleTimestampUs);
  }

  public synchronized long adjustTimestamp(long timeUs) {
    // Unset times (-9223372036854775807) pass through unchanged.
    if (timeUs == -9223372036854775807L) {
      return -9223372036854775807L;
    }
    if (!isInitialized()) {
      long firstSampleTimestamp = this.firstSampleTimestamp;
      // Uses the value this thread stored in waitUntilInitialized. getClass throws if none was
      // stored.
      if (firstSampleTimestamp == 9223372036854775806L) {
        Long threadLuas = (Long) firstSampleThreadLocal.get();
        threadLuas.getClass();
        firstSampleTimestamp = threadLuas;
      }
      // Example: first sample time 1,000,000 and first input 5,000,000 give offset -4,000,000, so
      // 5,500,000 maps to 1,500,000.
      timestampOffset = firstSampleTimestamp - timeUs;
      // Wakes threads blocked in waitUntilInitialized.
      notifyAll();
    }
    lastUnadjustedTimestamp = timeUs;
    return timeUs + timestampOffset;
  }

  public synchronized long adjustRolloverTimestamp(long timestamp90khz) {
    if (timestamp90khz == -9223372036854775807L) {
      return -9223372036854775807L;
    }
    long lastUnadjustedTimestamp = this.lastUnadjustedTimestamp;
    if (lastUnadjustedTimestamp != -9223372036854775807L) {
      // Works in 90 kHz ticks. 8589934592 is 2^33, the wrap period, and adding 2^32 rounds to the
      // nearest wrap count.
      long lastUnadjustedTimestamp90khz = lastUnadjustedTimestamp * 90000 / 1000000;
      long closestRolloverCount = (lastUnadjustedTimestamp90khz + 4294967296L) / 8589934592L;
      long previousRolloverCount = (closestRolloverCount - 1) * 8589934592L + timestamp90khz;
      long nextRolloverCount = closestRolloverCount * 8589934592L + timestamp90khz;
      // Picks the candidate nearest the last time. Example: last at 2^33 - 900 ticks and new raw
      // 900 give 2^33 + 900, which is 1800 ticks later, not a jump back.
      timestamp90khz =
          Math.abs(previousRolloverCount - lastUnadjustedTimestamp90khz)
                  < Math.abs(nextRolloverCount - lastUnadjustedTimestamp90khz)
                  ? previousRolloverCount
                  : nextRolloverCount;
    }
    return adjustTimestamp(timestamp90khz * 1000000 / 90000);
  }

  public long adjustTimestampRolloverLowerBound(long timestamp90khz) {
    synchronized (this) {
      if (timestamp90khz == -9223372036854775807L) {
        return -9223372036854775807L;
      }
      long lastUnadjustedTimestamp = this.lastUnadjustedTimestamp;
      if (lastUnadjustedTimestamp != -9223372036854775807L) {
        long lastUnadjustedTimestamp90khz = lastUnadjustedTimestamp * 90000 / 1000000;
        // Takes the first candidate at or after the last time, so the result never moves backward.
        long lowerBoundRolloverCount = lastUnadjustedTimestamp90khz / 8589934592L;
        long ptsLowerBound = lowerBoundRolloverCount * 8589934592L + timestamp90khz;
        long ptsUpperBound = (lowerBoundRolloverCount + 1) * 8589934592L + timestamp90khz;
        timestamp90khz = ptsLowerBound >= lastUnadjustedTimestamp90khz ? ptsLowerBound
                : ptsUpperBound;
      }
      return adjustTimestamp(timestamp90khz * 1000000 / 90000);
    }
  }

  public synchronized long getFirstSampleTimestamp() {
    long j = this.firstSampleTimestamp;
    // Both marker values are reported as unset.
    return j != Long.MAX_VALUE && j != 9223372036854775806L ? j : -9223372036854775807L;
  }

  public synchronized long getTimestampOffset() {
    return timestampOffset;
  }

  public synchronized boolean isInitialized() {
    return timestampOffset != -9223372036854775807L;
  }

  public synchronized void reset(long firstSampleTimestampUs) {
    firstSampleTimestamp = firstSampleTimestampUs;
    timestampOffset =
            firstSampleTimestampUs != Long.MAX_VALUE ? -9223372036854775807L : 0L;
    lastUnadjustedTimestamp = -9223372036854775807L;
  }

  public synchronized void waitUntilInitialized(long firstSampleTimestamp, long timeoutUs, boolean noTimeout)
          throws InterruptedException, TimeoutException {
    // Only valid when the first time comes from the thread-local marker.
    Assertions.checkState(this.firstSampleTimestamp == 9223372036854775806L);
    if (isInitialized()) {
      return;
    }
    if (noTimeout) {
      // Stores the time for this thread and returns without waiting. This thread's first adjust
      // call then uses it.
      firstSampleThreadLocal.set(firstSampleTimestamp);
    } else {
      long remainingTimeoutUs = timeoutUs;
      long elapsedRealtime = 0L;
      while (!isInitialized()) {
        // A timeout of 0 waits with no limit.
        if (timeoutUs == 0) {
          wait();
        } else {
          Assertions.checkState(remainingTimeoutUs > 0L);
          long elapsedRealtime2 = SystemClock.elapsedRealtime();
          wait(remainingTimeoutUs);
          // Elapsed time is summed across waits, so an early wakeup only waits for the remainder.
          elapsedRealtime += SystemClock.elapsedRealtime() - elapsedRealtime2;
          if (elapsedRealtime >= timeoutUs && !isInitialized()) {
            String valueOf = String.valueOf((long) timeoutUs);
            String m = "TimestampAdjuster failed to initialize in ";
            throw new TimeoutException(m + valueOf + " milliseconds");
          }
          remainingTimeoutUs = timeoutUs - elapsedRealtime;
        }
      }
    }
  }
}
