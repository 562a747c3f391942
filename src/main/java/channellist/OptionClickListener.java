/*
 * Handles clicks for two screens, chosen by kind: kind 0 switches the channel list's scope when a
 * tab chip is clicked, and any other kind runs a settings row's action. Owner and extra are
 * untyped, so each kind depends on the caller passing the matching pair. That is the activity and
 * chip for kind 0, and the row and SettingsActivity otherwise; a wrong pair fails on the cast.
 */
package channellist;

import android.view.View;
import android.widget.ImageView;

import kotlin.collections.CollectionsKt;
import app.settings.SettingsRow;
import kotlin.jvm.internal.Intrinsics;

import com.alnotor.launchpadtv.ui.channels.ChannelListActivity;
import com.alnotor.launchpadtv.ui.settings.SettingsActivity;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function0;

// OptionClickListener handles a click on a scope tab chip or on a settings row.
public final class OptionClickListener implements View.OnClickListener {
    public final int kind;
    public final int index;
    public final Object owner;
    public final Object extra;

    /**
     * Here the caller chooses kind. For kind 0 the index is the scope this chip selects; for other
     * kinds it is the menu index used when the row has no action.
     */
    public OptionClickListener(int index, int kind, Object owner, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.index = index;
        this.extra = extra;
    }

    /**
     * Always uses kind 2, the settings branch.
     */
    public OptionClickListener(SettingsRow row, SettingsActivity activity, int index) {
        this.kind = 2;
        this.owner = row;
        this.extra = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ChannelListActivity activity = (ChannelListActivity) owner;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ImageView chip = (ImageView) extra;
                Intrinsics.checkNotNullParameter(chip, "$chip");
                // Clicking the tab that is already active skips all rebuilding but still focuses
                // the chip.
                if (activity.scope != index) {
                    // Scope 3 starts with every group folded; before the channels have loaded, the
                    // fold is left pending for the load.
                    if (index == 3) {
                        if (activity.allChannels.isEmpty()) {
                            activity.pendingLoad = true;
                        } else {
                            activity.collapseAllGroupsExcept(null);
                        }
                    }
                    // The scope is stored before the loop so that only the chip at the new scope's
                    // position becomes selected. With four chips and scope 2, chip 2 is selected
                    // and chips 0, 1 and 3 are not. Rows are rebuilt last, once the scope and any
                    // fold request are in place.
                    activity.scope = index;
                    List tabs = activity.tabViews;
                    if (tabs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("chips");
                        throw null;
                    }
                    int position = 0;
                    Iterator it = tabs.iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        int nextPosition = position + 1;
                        // This check fires only if the position counter wraps negative.
                        if (position < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        ImageView tabView = (ImageView) next;
                        tabView.setSelected(position == activity.scope);
                        position = nextPosition;
                    }
                    activity.rebuildRows();
                }
                chip.requestFocus();
                return;
            default:
                SettingsRow row = (SettingsRow) owner;
                Intrinsics.checkNotNullParameter(row, "$section");
                SettingsActivity settingsActivity = (SettingsActivity) extra;
                Intrinsics.checkNotNullParameter(settingsActivity, "this$0");
                Function0 action = row.onClick;
                // A row without its own action falls back to selecting menu item index.
                if (action != null) {
                    action.invoke();
                } else {
                    settingsActivity.selectMenu(index);
                }
        }
    }
}
