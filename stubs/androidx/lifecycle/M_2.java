package androidx.lifecycle;

/** Stand-in: LifecycleOwnerKt.getLifecycleScope under the shortened name the code calls (e); it hands on to it. */
public final class M_2 {
    public static LifecycleCoroutineScope e(LifecycleOwner owner) {
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }
}
