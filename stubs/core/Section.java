package core;

import kotlin.Pair;

/** Stand-in: the kotlin.Pair that `key to value` builds, under the name the code constructs it by. */
public final class Section {
    public final Pair pair;

    public Section(Object first, Object second) {
        this.pair = new Pair(first, second);
    }
}
