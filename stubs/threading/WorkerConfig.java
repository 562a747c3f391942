package threading;

import com.bumptech.glide.load.engine.executor.GlideExecutor;

/**
 * Stand-in for Glide's package-private GlideExecutor.DefaultThreadFactory settings that TaskRunner
 * kind 25 reads.
 */
public final class WorkerConfig {
    public boolean strictNetwork;
    public GlideExecutor.UncaughtThrowableStrategy errorHandler = GlideExecutor.UncaughtThrowableStrategy.DEFAULT;
}
