/*
 * Click handler for one app tile that captures everything a tile needs when it is created and
 * hands it all to the static HomeAdapter.applyAppFilter when the tile is clicked. Nothing is
 * computed or changed in the listener itself, so its behaviour depends entirely on that method.
 */
package app.home;

import android.content.pm.PackageManager;
import android.view.View;

import com.alnotor.launchpadtv.domain.model.AppInfo;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppTileClickListener implements View.OnClickListener {
    public final int position;
    public final CategoryViewHolder holder;
    public final HomeAdapter owner;
    public final PackageManager packageManager;
    public final List apps;
    public final AppGridAdapter adapter;
    public final AppInfo storeTile;
    /**
     * Stored as a plain Map but always set from a LinkedHashMap, which is what makes the cast back
     * in onClick succeed.
     */
    public final Map recentRank;
    public final Set pinned;

    /**
     * Parameters come in a different order from the fields: the grid adapter is stored in adapter
     * and the HomeAdapter in owner.
     */
    public AppTileClickListener(int position, PackageManager packageManager, AppInfo storeTile, LinkedHashMap recentRank, List apps, Set pinned, AppGridAdapter appGridAdapter, CategoryViewHolder holder, HomeAdapter adapter) {
        this.position = position;
        this.holder = holder;
        this.owner = adapter;
        this.packageManager = packageManager;
        this.apps = apps;
        this.adapter = appGridAdapter;
        this.storeTile = storeTile;
        this.recentRank = recentRank;
        this.pinned = pinned;
    }

    @Override
    public final void onClick(View view) {
        // All work is done in HomeAdapter.applyAppFilter, so this listener keeps no logic of
        // its own and only carries the captured values.
        HomeAdapter.applyAppFilter(this.position, this.packageManager, this.storeTile, (LinkedHashMap) this.recentRank, this.apps, this.pinned, this.adapter, this.holder, this.owner);
    }
}
