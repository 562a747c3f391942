package jobs;

/** Stand-in for Glide's package-private EngineResource.ResourceListener, which OptionsPicker's copy of Engine.EngineJobFactory takes. */
public interface ReleaseListener {
}
