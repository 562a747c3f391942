package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotor.launchpadtv.R;

import intrinsics.Checks;

/**
 * Holds the icon, title, description and action label of one store card; every id must exist in
 * the layout.
 */
public final class StoreAppViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView title;
    public final TextView description;
    public final TextView actionLabel;

    public StoreAppViewHolder(View itemView) {
        super(itemView);
        View viewByIdFindViewById = itemView.findViewById(R.id.store_item_icon);
        Checks.checkNotNullExpressionValue(viewByIdFindViewById, "findViewById(...)");
        this.icon = (ImageView) viewByIdFindViewById;
        View viewByIdFindViewById2 = itemView.findViewById(R.id.store_item_title);
        Checks.checkNotNullExpressionValue(viewByIdFindViewById2, "findViewById(...)");
        this.title = (TextView) viewByIdFindViewById2;
        View viewByIdFindViewById3 = itemView.findViewById(R.id.store_item_description);
        Checks.checkNotNullExpressionValue(viewByIdFindViewById3, "findViewById(...)");
        this.description = (TextView) viewByIdFindViewById3;
        View viewByIdFindViewById4 = itemView.findViewById(R.id.store_item_action);
        Checks.checkNotNullExpressionValue(viewByIdFindViewById4, "findViewById(...)");
        this.actionLabel = (TextView) viewByIdFindViewById4;
    }
}
