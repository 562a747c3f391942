package app.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotor.launchpadtv.R;

import intrinsics.Checks;

/**
 * Holds the background, icon and name of one app tile in the grid.
 */
public final class AppItemViewHolder extends RecyclerView.ViewHolder {
    public final View background;
    public final ImageView icon;
    public final TextView name;

    public AppItemViewHolder(View itemView) {
        super(itemView);
        View backgroundView = itemView.findViewById(R.id.app_background);
        Checks.checkNotNullExpressionValue(backgroundView, "findViewById(...)");
        this.background = backgroundView;
        View iconView = itemView.findViewById(R.id.app_icon);
        Checks.checkNotNullExpressionValue(iconView, "findViewById(...)");
        this.icon = (ImageView) iconView;
        View nameView = itemView.findViewById(R.id.app_name);
        Checks.checkNotNullExpressionValue(nameView, "findViewById(...)");
        this.name = (TextView) nameView;
    }
}
