/*
 * Caches the arrow, title and count text views of an inflated group header row, so each bind only
 * sets their text.
 */
package channellist;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import com.alnotor.launchpadtv.R;

// GroupViewHolder binds group header row data.
public final class GroupViewHolder extends RecyclerView.ViewHolder {
    public final TextView arrow;
    public final TextView title;
    public final TextView count;

    public GroupViewHolder(View view) {
        super(view);
        // The group row layout must contain all three ids as TextViews; a missing id fails the
        // null check and a wrong type fails the cast.
        View arrowView = view.findViewById(R.id.groupArrow);
        Intrinsics.checkNotNullExpressionValue(arrowView, "findViewById(...)");
        this.arrow = (TextView) arrowView;
        View titleView = view.findViewById(R.id.groupTitle);
        Intrinsics.checkNotNullExpressionValue(titleView, "findViewById(...)");
        this.title = (TextView) titleView;
        View countView = view.findViewById(R.id.groupCount);
        Intrinsics.checkNotNullExpressionValue(countView, "findViewById(...)");
        this.count = (TextView) countView;
    }
}
