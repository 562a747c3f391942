/*
 * Holds values with ascending timestamps in a ring buffer that grows as needed: add appends at the
 * tail, and poll and pollThrough take from the head. head and size mark the live run inside the
 * parallel timestamps and values arrays. The public entry points lock on the queue itself.
 */
package support.media;

import androidx.media3.common.util.Assertions;
import java.util.Arrays;

public final class TimedObjectQueue {
  public int head;
  public int size;
  public long[] timestamps = new long[10];
  public Object[] values = new Object[10];

  public synchronized void add(Object value, long timestamp) {
    if (size > 0) {
      int tailIndex = (head + size - 1) % values.length;
      // A timestamp no later than the newest entry throws away the whole queue, so stored
      // timestamps stay strictly increasing.
      if (timestamp <= timestamps[tailIndex]) {
        clear();
      }
    }
    grow();
    int tailIndex = (head + size) % values.length;
    timestamps[tailIndex] = timestamp;
    values[tailIndex] = value;
    size++;
  }

  public synchronized void clear() {
    head = 0;
    size = 0;
    Arrays.fill(values, null);
  }

  public void grow() {
    int capacity = values.length;
    if (size < capacity) {
      return;
    }
    int newCapacity = capacity * 2;
    long[] newTimestamps = new long[newCapacity];
    Object[] newValues = new Object[newCapacity];
    // Unrolls the ring. With capacity 10 and head 8, slots 8–9 move to 0–1 and slots 0–7 move to
    // 2–9, so head can reset to 0.
    int length = capacity - head;
    System.arraycopy(timestamps, head, newTimestamps, 0, length);
    System.arraycopy(values, head, newValues, 0, length);
    if (head > 0) {
      System.arraycopy(timestamps, 0, newTimestamps, length, head);
      System.arraycopy(values, 0, newValues, length, head);
    }
    timestamps = newTimestamps;
    values = newValues;
    head = 0;
  }

  /**
   * Removes entries up to {@code timestamp} and returns the last one removed. With
   * {@code onlyNotAfter} false, a later entry is also taken while it lies closer to
   * {@code timestamp} than the previously removed one.
   */
  public Object pollInternal(long timestamp, boolean onlyNotAfter) {
    Object overridingValue = null;
    long previousDiff = Long.MAX_VALUE;
    while (size > 0) {
      long diff = timestamp - timestamps[head];
      // Example: entries 10 and 30 are polled at 22 with onlyNotAfter false. 10 is removed (diff
      // 12), then 30 is removed too because 8 is under 12, and 30 is returned.
      if (diff < 0 && (onlyNotAfter || -diff >= previousDiff)) {
        break;
      }
      overridingValue = removeFirst();
      previousDiff = diff;
    }
    return overridingValue;
  }

  public synchronized Object poll() {
    return size == 0 ? null : removeFirst();
  }

  public synchronized Object pollThrough(long timestamp) {
    return pollInternal(timestamp, true);
  }

  /**
   * Not synchronized on its own; callers hold the queue's lock and make sure size is positive.
   */
  public Object removeFirst() {
    Assertions.checkState(size > 0);
    Object value = values[head];
    values[head] = null;
    head = (head + 1) % values.length;
    size--;
    return value;
  }

  public synchronized int getSize() {
    return size;
  }
}
