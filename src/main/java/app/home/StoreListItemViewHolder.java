package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotor.launchpadtv.R;

import intrinsics.Checks;

/**
 * Holds the icon, name, version and install status of one store list row.
 */
public final class StoreListItemViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView name;
    public final TextView version;
    public final TextView status;

    public StoreListItemViewHolder(View itemView) {
        super(itemView);
        View viewByIdFindViewById = itemView.findViewById(R.id.store_item_icon);
        Checks.checkNotNullExpressionValue(viewByIdFindViewById, "findViewById(...)");
        this.icon = (ImageView) viewByIdFindViewById;
        View viewByIdFindViewById2 = itemView.findViewById(R.id.store_item_title);
        Checks.checkNotNullExpressionValue(viewByIdFindViewById2, "findViewById(...)");
        this.name = (TextView) viewByIdFindViewById2;
        View viewByIdFindViewById3 = itemView.findViewById(R.id.store_item_version);
        Checks.checkNotNullExpressionValue(viewByIdFindViewById3, "findViewById(...)");
        this.version = (TextView) viewByIdFindViewById3;
        View viewByIdFindViewById4 = itemView.findViewById(R.id.store_item_action);
        Checks.checkNotNullExpressionValue(viewByIdFindViewById4, "findViewById(...)");
        this.status = (TextView) viewByIdFindViewById4;
    }
}
