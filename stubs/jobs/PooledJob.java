package jobs;

import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.StateVerifier;

/**
 * Stand-in for Glide's EngineJob, whose constructor is package-private: the pooled job that
 * OptionsPicker's copy of Engine.EngineJobFactory builds from its executors and listeners.
 */
public class PooledJob implements FactoryPools.Poolable {
    public final Object factory;
    private final StateVerifier verifier = StateVerifier.newInstance();

    public PooledJob(Object factory) {
        this.factory = factory;
    }

    @Override
    public StateVerifier getVerifier() {
        return verifier;
    }
}
