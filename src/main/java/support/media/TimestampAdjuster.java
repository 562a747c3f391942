/*
 * Maps media timestamps onto a shared timeline by adding one offset, which is fixed by the first
 * adjusted sample so that sample lands at firstSampleTimestamp. The 90 kHz variants first unwrap a
 * 33-bit counter using the last unadjusted time, then convert to microseconds and pass through
 * adjustTimestamp. All state is guarded by the object's monitor. waitUntilInitialized lets one
 * thread supply the first timestamp through a thread-local while others block until
 * adjustTimestamp calls notifyAll.
 */
package support.media;

import android.os.SystemClock;
import androidx.media3.common.C;
import androidx.media3.common.util.Assertions;

import java.util.concurrent.TimeoutException;

public final class TimestampAdjuster {
  public long firstSampleTimestamp;
  public long timestampOffset;
  public long lastUnadjustedTimestamp;
  public final ThreadLocal firstSampleThreadLocal;

  public TimestampAdjuster(long firstSampleTimestampUs) {
    this.firstSampleThreadLocal = new ThreadLocal<>();
    reset(firstSampleTimestampUs);
  }

  public synchronized long adjustTimestamp(long timeUs) {
    // Unset times (C.TIME_UNSET) pass through unchanged.
    if (timeUs == C.TIME_UNSET) {
      return C.TIME_UNSET;
    }
    if (!isInitialized()) {
      long firstSampleTimestamp = this.firstSampleTimestamp;
      // The value one below Long.MAX_VALUE means the first timestamp comes from this thread's
      // value set in waitUntilInitialized. That value must be present, or the null check throws.
      if (firstSampleTimestamp == 9223372036854775806L) {
        Long threadFirstSampleTimestamp = (Long) firstSampleThreadLocal.get();
        threadFirstSampleTimestamp.getClass();
        firstSampleTimestamp = threadFirstSampleTimestamp;
      }
      // Example: a first sample of 1,000 and a first time of 5,000 give an offset of -4,000, so a
      // later 6,000 maps to 2,000.
      timestampOffset = firstSampleTimestamp - timeUs;
      notifyAll();
    }
    lastUnadjustedTimestamp = timeUs;
    return timeUs + timestampOffset;
  }

  public synchronized long adjustRolloverTimestamp(long timestamp90khz) {
    if (timestamp90khz == C.TIME_UNSET) {
      return C.TIME_UNSET;
    }
    long lastUnadjustedTimestamp = this.lastUnadjustedTimestamp;
    if (lastUnadjustedTimestamp != C.TIME_UNSET) {
      long lastUnadjustedTimestamp90khz = lastUnadjustedTimestamp * 90000 / 1000000;
      // Counts wraps of 2^33, rounded by adding half a wrap; of the two candidates, the one closer
      // to the last timestamp wins. With last at 2^33-10 ticks and input 5, 2^33+5 (distance 15)
      // beats 5.
      long closestRolloverCount = (lastUnadjustedTimestamp90khz + 4294967296L) / 8589934592L;
      long previousRolloverCount = (closestRolloverCount - 1) * 8589934592L + timestamp90khz;
      long nextRolloverCount = closestRolloverCount * 8589934592L + timestamp90khz;
      timestamp90khz =
          Math.abs(previousRolloverCount - lastUnadjustedTimestamp90khz)
                  < Math.abs(nextRolloverCount - lastUnadjustedTimestamp90khz)
                  ? previousRolloverCount
                  : nextRolloverCount;
    }
    // Ticks convert back to microseconds: 90,000 ticks become 1,000,000.
    return adjustTimestamp(timestamp90khz * 1000000 / 90000);
  }

  public long adjustTimestampRolloverLowerBound(long timestamp90khz) {
    synchronized (this) {
      if (timestamp90khz == C.TIME_UNSET) {
        return C.TIME_UNSET;
      }
      long lastUnadjustedTimestamp = this.lastUnadjustedTimestamp;
      if (lastUnadjustedTimestamp != C.TIME_UNSET) {
        long lastUnadjustedTimestamp90khz = lastUnadjustedTimestamp * 90000 / 1000000;
        // Unlike the method above, this result never lands below the last timestamp. With last at
        // 2^33+100 and input 50, the candidate 2^33+50 is below last, so 2^34+50 is used.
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
    long timestamp = this.firstSampleTimestamp;
    return timestamp != Long.MAX_VALUE && timestamp != 9223372036854775806L ? timestamp : C.TIME_UNSET;
  }

  public synchronized long getTimestampOffset() {
    return timestampOffset;
  }

  public synchronized boolean isInitialized() {
    return timestampOffset != C.TIME_UNSET;
  }

  public synchronized void reset(long firstSampleTimestampUs) {
    firstSampleTimestamp = firstSampleTimestampUs;
    timestampOffset =
            firstSampleTimestampUs != Long.MAX_VALUE ? C.TIME_UNSET : 0L;
    lastUnadjustedTimestamp = C.TIME_UNSET;
  }

  public synchronized void waitUntilInitialized(long firstSampleTimestamp, long timeoutMs, boolean canInitialize)
          throws InterruptedException, TimeoutException {
    Assertions.checkState(this.firstSampleTimestamp == 9223372036854775806L);
    if (isInitialized()) {
      return;
    }
    if (canInitialize) {
      firstSampleThreadLocal.set(firstSampleTimestamp);
    } else {
      long remainingTimeoutMs = timeoutMs;
      long totalWaitDurationMs = 0L;
      while (!isInitialized()) {
        // A zero timeout waits without limit. Otherwise elapsed time is summed across wakeups,
        // including spurious ones, until the budget is spent.
        if (timeoutMs == 0) {
          wait();
        } else {
          Assertions.checkState(remainingTimeoutMs > 0L);
          long waitStartingTimeMs = SystemClock.elapsedRealtime();
          wait(remainingTimeoutMs);
          totalWaitDurationMs += SystemClock.elapsedRealtime() - waitStartingTimeMs;
          if (totalWaitDurationMs >= timeoutMs && !isInitialized()) {
            throw new TimeoutException("TimestampAdjuster failed to initialize in " + timeoutMs + " milliseconds");
          }
          remainingTimeoutMs = timeoutMs - totalWaitDurationMs;
        }
      }
    }
  }
}
