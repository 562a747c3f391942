/*
 * Holds two shared function objects that differ only in kind. Kind 0 formats a map entry as
 * key=value with the value's integer part, and any other kind maps a throwable to its cause.
 */
package app.player;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class ReportFormatter extends Lambda implements Function1 {

    public static final ReportFormatter causeExtractor;

    public static final ReportFormatter entryFormatter;
    public final int kind;

    static {
        entryFormatter = new ReportFormatter(1, 0);
        causeExtractor = new ReportFormatter(1, 1);
    }

    public ReportFormatter(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                Map.Entry entry = (Map.Entry) arg;
                Intrinsics.checkNotNullParameter(entry, "it");
                // The key must be a String and the value a Number, or the casts throw. Example:
                // entry ("drops", 3.7) gives "drops=3".
                return (String) entry.getKey() + "=" + ((Number) entry.getValue()).intValue();
            default:
                Throwable th = (Throwable) arg;
                Intrinsics.checkNotNullParameter(th, "it");
                // Returns null when the throwable has no cause.
                return th.getCause();
        }
    }
}
