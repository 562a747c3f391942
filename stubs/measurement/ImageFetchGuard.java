package measurement;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public enum ImageFetchGuard {
    UNINITIALIZED
}
