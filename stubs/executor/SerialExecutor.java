package executor;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.logging.Logger;

/**
 * Stand-in for Guava's SequentialExecutor, whose queue, worker state (1 idle .. 4 running) and run
 * count are private: the copied worker in TaskRunner kind 3 reads them here.
 */
public final class SerialExecutor {
    public static final Logger LOG = Logger.getLogger(SerialExecutor.class.getName());
    public final Deque<Runnable> queue = new ArrayDeque<>();
    public int state = 1;
    public long runCount;
}
