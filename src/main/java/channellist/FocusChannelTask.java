/*
 * Work posted to run later on the channel list activity. Kind 0 refreshes the preview error
 * display. Any other kind focuses the row at selectedIndex as it stands when the task runs, not
 * when it was posted.
 */
package channellist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.alnotor.launchpadtv.ui.channels.ChannelListActivity;

// FocusChannelTask either refreshes the preview error or focuses the selected channel row.
public final class FocusChannelTask implements Runnable {
    public final int kind;
    public final ChannelListActivity activity;

    public FocusChannelTask(int kind, ChannelListActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.updatePreviewError();
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                RecyclerView recyclerView = activity.recyclerView;
                if (recyclerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                    throw null;
                }
                // A row that is not laid out, such as one still off screen, has no holder, and
                // then nothing takes focus.
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(activity.selectedIndex);
                if (holder != null) {
                    View view = holder.itemView;
                    if (view != null) {
                        view.requestFocus();
                    }
                }
                return;
        }
    }
}
