/*
 * Only fields, no queue logic: one shared lock, condition and head, plus per-node links and idle
 * times.
 */
package timeout;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/** Stand-in: okio AsyncTimeout's private watchdog queue (head, links, idle times, lock condition). */
public final class Segment {
    public static final long IDLE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(60);
    public static final long IDLE_TIMEOUT_NANOS = TimeUnit.MILLISECONDS.toNanos(IDLE_TIMEOUT_MILLIS);
    public static final ReentrantLock lock = new ReentrantLock();
    public static final Condition condition = lock.newCondition();
    public static Segment head;

    public Segment next;
    public long idleAtNanos;
}
