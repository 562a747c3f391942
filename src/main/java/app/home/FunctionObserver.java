/*
 * Wraps a Kotlin one-argument function as an androidx Observer, so each changed value is passed
 * straight to that function.
 */
package app.home;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FunctionObserver implements Observer {
    public final Function1 function;

    public FunctionObserver(Function1 function) {
        this.function = function;
    }

    /**
     * Two wrappers count as equal when they hold equal functions, and hashCode comes from the same
     * function, so a second wrapper around one function matches the first in hash-based lookups.
     */
    public final boolean equals(Object obj) {
        return (obj instanceof Observer) && (obj instanceof FunctionObserver) && Intrinsics.areEqual(this.function, ((FunctionObserver) obj).function);
    }

    public final int hashCode() {
        return this.function.hashCode();
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        this.function.invoke(obj);
    }
}
