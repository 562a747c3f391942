package jobs;

/** Stand-in for Glide's package-private EngineJobListener, which OptionsPicker's copy of Engine.EngineJobFactory takes. */
public interface CompletionListener {
}
