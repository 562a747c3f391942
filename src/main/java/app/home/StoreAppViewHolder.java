/*
 * Caches the icon, title, description and action label of a store app card, each null-checked when
 * the holder is built. StoreAppsAdapter fills them on bind and gives the action label its own
 * click listener, separate from the card's.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotor.launchpadtv.R;

import kotlin.jvm.internal.Intrinsics;

public final class StoreAppViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView title;
    public final TextView description;
    public final TextView actionLabel;

    public StoreAppViewHolder(View itemView) {
        super(itemView);
        View iconView = itemView.findViewById(R.id.store_item_icon);
        Intrinsics.checkNotNullExpressionValue(iconView, "findViewById(...)");
        this.icon = (ImageView) iconView;
        View titleView = itemView.findViewById(R.id.store_item_title);
        Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
        this.title = (TextView) titleView;
        View descriptionView = itemView.findViewById(R.id.store_item_description);
        Intrinsics.checkNotNullExpressionValue(descriptionView, "findViewById(...)");
        this.description = (TextView) descriptionView;
        // The action label is the store_item_action view, the same id that StoreListItemViewHolder
        // reads as its status text.
        View actionLabelView = itemView.findViewById(R.id.store_item_action);
        Intrinsics.checkNotNullExpressionValue(actionLabelView, "findViewById(...)");
        this.actionLabel = (TextView) actionLabelView;
    }
}
