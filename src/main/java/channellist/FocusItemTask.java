/*
 * Moves focus in the channel list to a row index captured at construction. Kinds 0 and 1 focus the
 * row at index itself, when it has a holder. Any other kind, which the two-argument constructor
 * always picks, first scrolls to index plus one and then focuses that row. The three-argument
 * constructor lets the caller choose the kind.
 */
package channellist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.alnotor.launchpadtv.ui.channels.ChannelListActivity;

// FocusItemTask implements the logic for post { focus channel row at index }.
public final class FocusItemTask implements Runnable {
    public final int kind;
    public final int index;
    public final ChannelListActivity activity;

    public FocusItemTask(int index, ChannelListActivity activity) {
        // Kind 2 sends run to the branch for the row after index.
        this.kind = 2;
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Kinds 0 and 1 run identical steps on the same index.
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                RecyclerView recyclerView = activity.recyclerView;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                    throw null;
                }
                // The lookup returns null when the row at that position has no holder, for example when it
                // is off screen, so focus is only requested when a holder exists.
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(index);
                if (holder != null) {
                    View view = holder.itemView;
                    if (view != null) {
                        view.requestFocus();
                    }
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                RecyclerView channelList = activity.recyclerView;
                if (channelList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                    throw null;
                }
                RecyclerView.ViewHolder channelHolder = channelList.findViewHolderForAdapterPosition(index);
                if (channelHolder != null) {
                    View channelView = channelHolder.itemView;
                    if (channelView != null) {
                        channelView.requestFocus();
                    }
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Example: index 5 scrolls to and focuses position 6, the row after the captured
                // one.
                int target = index + 1;
                RecyclerView listToScroll = activity.recyclerView;
                if (listToScroll == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                    throw null;
                }
                // Scrolling comes before the lookup so that the row has a better chance of being
                // laid out when its holder is asked for.
                listToScroll.scrollToPosition(target);
                RecyclerView scrolledList = activity.recyclerView;
                if (scrolledList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                    throw null;
                }
                // If the row is still not laid out right after the scroll request, the holder is
                // null and focus stays where it was.
                RecyclerView.ViewHolder targetHolder = scrolledList.findViewHolderForAdapterPosition(target);
                if (targetHolder != null) {
                    View targetView = targetHolder.itemView;
                    if (targetView != null) {
                        targetView.requestFocus();
                    }
                }
                return;
        }
    }

    /**
     * Unlike the other constructor, this one takes the kind as given, so 0 or 1 focus the index
     * row itself.
     */
    public FocusItemTask(ChannelListActivity activity, int index, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.index = index;
    }
}
