package dispatch;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Stand-in for kotlinx-coroutines' LimitedDispatcher, whose inner dispatcher and task queue are
 * private: the copied worker in TaskRunner kind 22 reads them here.
 */
public abstract class BoundedDispatcher extends CoroutineDispatcher {
    public CoroutineDispatcher dispatcher;

    /** The next queued task, or null when the queue is empty. */
    public abstract Runnable nextTask();
}
