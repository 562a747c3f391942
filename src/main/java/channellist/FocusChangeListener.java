package channellist;

import android.view.View;

import base.BaseActivity;
import store.StoreItem;

import com.alnotor.launchpadtv.ui.channels.ChannelListActivity;
import com.alnotor.launchpadtv.ui.store.StoreActivity;

import app.util.Checks;

// FocusChangeListener reacts to focus on a channel row or on a store entry.
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final BaseActivity owner;
    public final Object holder;

    public FocusChangeListener(BaseActivity baseActivity, Object obj, int i) {
        this.kind = i;
        this.owner = baseActivity;
        this.holder = obj;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        int bindingAdapterPosition;
        Object obj2 = this.holder;
        BaseActivity baseActivity = this.owner;
        // Kind 0 expects a ChannelListActivity with a ChannelViewHolder, and any other kind
        // expects a StoreActivity with a StoreItem; a mismatched pair fails on the cast.
        switch (this.kind) {
            case 0:
                ChannelListActivity activity = (ChannelListActivity) baseActivity;
                Checks.checkNotNullParameter(activity, "this$0");
                ChannelViewHolder h = (ChannelViewHolder) obj2;
                Checks.checkNotNullParameter(h, "$h");
                // Reacts only on gaining focus, and only when the position changed and is inside
                // rows; a holder with no position reports -1 and is skipped.
                if (z && (bindingAdapterPosition = h.getAdapterPosition()) != activity.selectedIndex && bindingAdapterPosition >= 0 && bindingAdapterPosition < activity.rows.size()) {
                    activity.selectedIndex = bindingAdapterPosition;
                    activity.updatePreview();
                    activity.scheduleAutoPreview();
                    return;
                }
                return;
            default:
                StoreActivity activity2 = (StoreActivity) baseActivity;
                Checks.checkNotNullParameter(activity2, "this$0");
                // Losing focus leaves the store details unchanged.
                if (z) {
                    activity2.showDetails((StoreItem) obj2);
                    return;
                }
                return;
        }
    }
}
