package collections;

import com.alnotor.launchpadtv.domain.model.AppInfo;

import java.util.function.Predicate;

/** Kind 8: matches the apps with the same package name as the given one. */
public final class SameAppPredicate implements Predicate<Object> {
    public final int kind;
    public final AppInfo app;

    public SameAppPredicate(int kind, AppInfo app) {
        this.kind = kind;
        this.app = app;
    }

    @Override
    public boolean test(Object other) {
        // Anything but an AppInfo throws ClassCastException; only the package name is compared.
        return ((AppInfo) other).getPackageName().equals(this.app.getPackageName());
    }
}
