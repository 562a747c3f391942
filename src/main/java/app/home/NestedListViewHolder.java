/*
 * Caches a nested app list with its header, footer and empty-state views, each checked for null at
 * construction, so a layout lacking any of the four ids fails when the holder is created.
 * StoreListAdapter points each row's up-focus at the same header id, app_list_nav_header.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotor.launchpadtv.R;

import kotlin.jvm.internal.Intrinsics;

public final class NestedListViewHolder extends RecyclerView.ViewHolder {
    public final RecyclerView list;
    public final View headerView;
    public final View footerView;
    public final View emptyView;

    public NestedListViewHolder(View itemView) {
        super(itemView);
        View listView = itemView.findViewById(R.id.app_list);
        Intrinsics.checkNotNullExpressionValue(listView, "findViewById(...)");
        this.list = (RecyclerView) listView;
        View header = itemView.findViewById(R.id.app_list_nav_header);
        Intrinsics.checkNotNullExpressionValue(header, "findViewById(...)");
        this.headerView = header;
        View footer = itemView.findViewById(R.id.app_list_nav_footer);
        Intrinsics.checkNotNullExpressionValue(footer, "findViewById(...)");
        this.footerView = footer;
        View empty = itemView.findViewById(R.id.app_list_empty);
        Intrinsics.checkNotNullExpressionValue(empty, "findViewById(...)");
        this.emptyView = empty;
    }
}
