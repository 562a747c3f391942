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
        View viewByIdFindViewById = itemView.findViewById(R.id.app_background);
        Checks.checkNotNullExpressionValue(viewByIdFindViewById, "findViewById(...)");
        this.background = viewByIdFindViewById;
        View viewByIdFindViewById2 = itemView.findViewById(R.id.app_icon);
        Checks.checkNotNullExpressionValue(viewByIdFindViewById2, "findViewById(...)");
        this.icon = (ImageView) viewByIdFindViewById2;
        View viewByIdFindViewById3 = itemView.findViewById(R.id.app_name);
        Checks.checkNotNullExpressionValue(viewByIdFindViewById3, "findViewById(...)");
        this.name = (TextView) viewByIdFindViewById3;
    }
}
