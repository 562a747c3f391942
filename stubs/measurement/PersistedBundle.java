package measurement;

import android.os.Bundle;

/** Stand-in for Play services measurement internals (TaskRunner kinds 6-18): only the members those lines use. */
public class PersistedBundle {
    public Bundle toBundle() {
        return new Bundle();
    }
}
