/*
 * Caches the icon, name, version and status views of a store list row, each null-checked at
 * construction. It reads the same store_item_icon, store_item_title and store_item_action ids as
 * StoreAppViewHolder. Here the action id serves as the install-status text that StoreListAdapter
 * sets.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotor.launchpadtv.R;

import kotlin.jvm.internal.Intrinsics;

public final class StoreListItemViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView name;
    public final TextView version;
    public final TextView status;

    public StoreListItemViewHolder(View itemView) {
        super(itemView);
        View iconView = itemView.findViewById(R.id.store_item_icon);
        Intrinsics.checkNotNullExpressionValue(iconView, "findViewById(...)");
        this.icon = (ImageView) iconView;
        View nameView = itemView.findViewById(R.id.store_item_title);
        Intrinsics.checkNotNullExpressionValue(nameView, "findViewById(...)");
        this.name = (TextView) nameView;
        // store_item_version is the only id here that StoreAppViewHolder does not read;
        // StoreListAdapter fills it from the dto's version.
        View versionView = itemView.findViewById(R.id.store_item_version);
        Intrinsics.checkNotNullExpressionValue(versionView, "findViewById(...)");
        this.version = (TextView) versionView;
        View statusView = itemView.findViewById(R.id.store_item_action);
        Intrinsics.checkNotNullExpressionValue(statusView, "findViewById(...)");
        this.status = (TextView) statusView;
    }
}
