/*
 * Caches the checkbox, icon and name views of one row in the installed-apps picker, each
 * null-checked at construction. InstalledAppsAdapter fills them on bind, and ClickHandler kind 0
 * later sets the checkbox through this same holder after a toggle.
 */
package app.home;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotor.launchpadtv.R;

import kotlin.jvm.internal.Intrinsics;

public final class InstalledAppViewHolder extends RecyclerView.ViewHolder {
    public final CheckBox checkBox;
    public final ImageView icon;
    public final TextView name;

    public InstalledAppViewHolder(View itemView) {
        super(itemView);
        View checkBoxView = itemView.findViewById(R.id.app_checkbox);
        Intrinsics.checkNotNullExpressionValue(checkBoxView, "findViewById(...)");
        this.checkBox = (CheckBox) checkBoxView;
        View iconView = itemView.findViewById(R.id.app_icon);
        Intrinsics.checkNotNullExpressionValue(iconView, "findViewById(...)");
        this.icon = (ImageView) iconView;
        View nameView = itemView.findViewById(R.id.app_name);
        Intrinsics.checkNotNullExpressionValue(nameView, "findViewById(...)");
        this.name = (TextView) nameView;
    }
}
