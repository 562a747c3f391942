package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotor.launchpadtv.R;

import intrinsics.Checks;

/**
 * Holds a nested list with its header, footer and empty-state views; the header id is also the
 * up-focus target for store rows.
 */
public final class NestedListViewHolder extends RecyclerView.ViewHolder {
    public final RecyclerView list;
    public final View headerView;
    public final View footerView;
    public final View emptyView;

    public NestedListViewHolder(View itemView) {
        super(itemView);
        View viewByIdFindViewById = itemView.findViewById(R.id.app_list);
        Checks.checkNotNullExpressionValue(viewByIdFindViewById, "findViewById(...)");
        this.list = (RecyclerView) viewByIdFindViewById;
        View viewByIdFindViewById2 = itemView.findViewById(R.id.app_list_nav_header);
        Checks.checkNotNullExpressionValue(viewByIdFindViewById2, "findViewById(...)");
        this.headerView = viewByIdFindViewById2;
        View viewByIdFindViewById3 = itemView.findViewById(R.id.app_list_nav_footer);
        Checks.checkNotNullExpressionValue(viewByIdFindViewById3, "findViewById(...)");
        this.footerView = viewByIdFindViewById3;
        View viewByIdFindViewById4 = itemView.findViewById(R.id.app_list_empty);
        Checks.checkNotNullExpressionValue(viewByIdFindViewById4, "findViewById(...)");
        this.emptyView = viewByIdFindViewById4;
    }
}
