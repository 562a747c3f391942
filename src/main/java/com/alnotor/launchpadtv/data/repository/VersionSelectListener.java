package com.alnotor.launchpadtv.data.repository;

import com.alnotor.launchpadtv.ui.store.StoreActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import store.StoreItem;

/** Kind 11, a version button of the store's detail panel: shows that version, which Install then takes. */
public final class VersionSelectListener implements Function0<Unit> {
    public final StoreActivity activity;
    public final int kind;
    public final StoreItem item;

    public VersionSelectListener(StoreActivity activity, int kind, StoreItem item) {
        this.activity = activity;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public Unit invoke() {
        // Showing details for this version's item makes it the one the Install button takes.
        this.activity.showDetails(this.item);
        return Unit.INSTANCE;
    }
}
