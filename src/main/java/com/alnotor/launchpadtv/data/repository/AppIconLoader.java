/*
 * Supplies an app icon on demand as a no-argument Kotlin function; the source and kind fixed at
 * construction pick the Android icon loader, run with the repository's package manager.
 */
package com.alnotor.launchpadtv.data.repository;

import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import kotlin.jvm.functions.Function0;

/** Loads an app's icon for LoadAppsCoroutine: kind 0 from a launcher entry, kind 1 from a package's info. */
public final class AppIconLoader implements Function0<Drawable> {
    public final Object source;
    public final int kind;
    public final AppRepository repository;

    public AppIconLoader(Object source, int kind, AppRepository repository) {
        this.source = source;
        this.kind = kind;
        this.repository = repository;
    }

    @Override
    public Drawable invoke() {
        // Any nonzero kind takes the PackageInfo path; a source of the wrong type for its kind
        // throws ClassCastException.
        if (this.kind == 0) {
            return ((ResolveInfo) this.source).loadIcon(this.repository.packageManager);
        }
        return ((PackageInfo) this.source).applicationInfo.loadIcon(this.repository.packageManager);
    }
}
