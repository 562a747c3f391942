/*
 * Looks up the six child views of an inflated channel row once, when the holder is created, so
 * each bind can set them without repeating findViewById.
 */
package channellist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import com.alnotor.launchpadtv.R;

// ChannelViewHolder caches the views in channel rows.
public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public final TextView number;
    public final TextView initials;
    public final ImageView logo;
    public final TextView name;
    public final TextView group;
    public final TextView favorite;

    public ChannelViewHolder(View view) {
        super(view);
        // Every lookup must succeed: a missing id throws from the null check, and a view of the
        // wrong type throws ClassCastException on the cast. So the channel row layout must define
        // all six ids, each with the type used here.
        View numberView = view.findViewById(R.id.channelNumber);
        Intrinsics.checkNotNullExpressionValue(numberView, "findViewById(...)");
        this.number = (TextView) numberView;
        View initialsView = view.findViewById(R.id.channelInitials);
        Intrinsics.checkNotNullExpressionValue(initialsView, "findViewById(...)");
        this.initials = (TextView) initialsView;
        View logoView = view.findViewById(R.id.channelLogo);
        Intrinsics.checkNotNullExpressionValue(logoView, "findViewById(...)");
        this.logo = (ImageView) logoView;
        View nameView = view.findViewById(R.id.channelName);
        Intrinsics.checkNotNullExpressionValue(nameView, "findViewById(...)");
        this.name = (TextView) nameView;
        View groupView = view.findViewById(R.id.channelGroup);
        Intrinsics.checkNotNullExpressionValue(groupView, "findViewById(...)");
        this.group = (TextView) groupView;
        View favoriteView = view.findViewById(R.id.channelFavorite);
        Intrinsics.checkNotNullExpressionValue(favoriteView, "findViewById(...)");
        this.favorite = (TextView) favoriteView;
    }
}
