package channellist;

import android.view.View;

import base.BaseActivity;
import store.StoreItem;

import com.alnotor.launchpadtv.ui.channels.ChannelListActivity;
import com.alnotor.launchpadtv.ui.store.StoreActivity;

import kotlin.jvm.internal.Intrinsics;

// FocusChangeListener reacts to focus on a channel row or on a store entry.
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final BaseActivity owner;
    public final Object holder;

    public FocusChangeListener(BaseActivity owner, Object holder, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int position;
        // Kind 0 expects a ChannelListActivity with a ChannelViewHolder, and any other kind
        // expects a StoreActivity with a StoreItem; a mismatched pair fails on the cast.
        switch (this.kind) {
            case 0:
                ChannelListActivity activity = (ChannelListActivity) owner;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ChannelViewHolder rowHolder = (ChannelViewHolder) holder;
                Intrinsics.checkNotNullParameter(rowHolder, "$h");
                // Reacts only on gaining focus, and only when the position changed and is inside
                // rows; a holder with no position reports -1 and is skipped.
                if (hasFocus && (position = rowHolder.getAdapterPosition()) != activity.selectedIndex && position >= 0 && position < activity.rows.size()) {
                    activity.selectedIndex = position;
                    activity.updatePreview();
                    activity.scheduleAutoPreview();
                    return;
                }
                return;
            default:
                StoreActivity storeActivity = (StoreActivity) owner;
                Intrinsics.checkNotNullParameter(storeActivity, "this$0");
                // Losing focus leaves the store details unchanged.
                if (hasFocus) {
                    storeActivity.showDetails((StoreItem) holder);
                    return;
                }
                return;
        }
    }
}
