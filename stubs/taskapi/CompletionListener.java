package taskapi;

import kotlin.jvm.internal.Ref;

/** Stand-in for Play services tasks internals (TaskRunner kinds 19-21): only the members those lines use. */
public class CompletionListener {
    public final Object lock = new Object();
    public Ref.ObjectRef latchHolder;
}
