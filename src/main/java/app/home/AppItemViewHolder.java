/*
 * Caches the three views of an app card (background, icon and name) so AppGridAdapter can restyle
 * them on each bind without new lookups. Each lookup is checked for null at construction, so a
 * layout missing any of these ids fails when the holder is created, not when it is bound.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotor.launchpadtv.R;

import kotlin.jvm.internal.Intrinsics;

public final class AppItemViewHolder extends RecyclerView.ViewHolder {
    public final View background;
    public final ImageView icon;
    public final TextView name;

    public AppItemViewHolder(View itemView) {
        super(itemView);
        View backgroundView = itemView.findViewById(R.id.app_background);
        Intrinsics.checkNotNullExpressionValue(backgroundView, "findViewById(...)");
        this.background = backgroundView;
        View iconView = itemView.findViewById(R.id.app_icon);
        Intrinsics.checkNotNullExpressionValue(iconView, "findViewById(...)");
        this.icon = (ImageView) iconView;
        View nameView = itemView.findViewById(R.id.app_name);
        Intrinsics.checkNotNullExpressionValue(nameView, "findViewById(...)");
        this.name = (TextView) nameView;
    }
}
