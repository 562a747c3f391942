/*
 * Refreshes the installed set of the store adapter held in a shared reference, then redraws the
 * list.
 */
package com.alnotor.launchpadtv.data.repository;

import com.alnotor.launchpadtv.ui.main.MainActivity;

import app.home.StoreAppsAdapter;
import app.util.ViewFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

/** Kind 6: after a package was added or removed, the open store picker shows the new installed state. */
public final class StoreUpdateCallback implements Function0 {
    public final Ref.ObjectRef adapterRef;
    public final int kind;
    public final MainActivity activity;

    public StoreUpdateCallback(Ref.ObjectRef adapterRef, int kind, MainActivity activity) {
        this.adapterRef = adapterRef;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        // The element is read when the callback runs, not when it is built. It must hold a
        // StoreAppsAdapter by then, or the cast fails.
        StoreAppsAdapter adapter = (StoreAppsAdapter) this.adapterRef.element;
        adapter.installedPackages = ViewFactory.getInstalledPackageNames(this.activity);
        // Every row is rebound, since any row's installed state may have changed.
        adapter.notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
