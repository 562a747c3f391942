package channellist;

import android.view.View;
import android.widget.ImageView;

import collections.CollectionUtils;
import app.settings.SettingsRow;
import app.util.Checks;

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
     * The argument order here is index, kind, owner, extra.
     */
    public OptionClickListener(int index, int i, Object owner, Object extra) {
        this.kind = i;
        this.owner = owner;
        this.index = index;
        this.extra = extra;
    }

    /**
     * Settings rows always use kind 2, which takes the default branch in onClick.
     */
    public OptionClickListener(SettingsRow settingsRow, SettingsActivity settingsActivity, int i) {
        this.kind = 2;
        this.owner = settingsRow;
        this.extra = settingsActivity;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        Object obj2 = this.extra;
        Object obj3 = this.owner;
        switch (this.kind) {
            case 0:
                int scopeAll = ChannelListActivity.scopeAll;
                ChannelListActivity activity = (ChannelListActivity) obj3;
                Checks.checkNotNullParameter(activity, "this$0");
                ImageView chip = (ImageView) obj2;
                Checks.checkNotNullParameter(chip, "$chip");
                // Clicking the chip of the scope that is already active only moves focus back to
                // it and rebuilds nothing.
                if (activity.scope != i) {
                    // Scope 3 starts with every group folded; before the channels have loaded, the
                    // fold is left pending for the load.
                    if (i == 3) {
                        if (activity.allChannels.isEmpty()) {
                            activity.pendingLoad = true;
                        } else {
                            activity.collapseAllGroupsExcept(null);
                        }
                    }
                    activity.scope = i;
                    List tabs = activity.tabViews;
                    if (tabs == null) {
                        Checks.throwUninitializedProperty("chips");
                        throw null;
                    }
                    int i2 = 0;
                    Iterator it = tabs.iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        int i4 = i2 + 1;
                        // The counter only goes negative after int overflow, and that case throws.
                        if (i2 < 0) {
                            CollectionUtils.throwIndexOverflow();
                            throw null;
                        }
                        ImageView imageView = (ImageView) next;
                        // Only the chip whose position equals the new scope is shown as selected.
                        imageView.setSelected(i2 == activity.scope);
                        i2 = i4;
                    }
                    activity.rebuildRows();
                }
                chip.requestFocus();
                return;
            default:
                SettingsRow row = (SettingsRow) obj3;
                Checks.checkNotNullParameter(row, "$section");
                SettingsActivity activity2 = (SettingsActivity) obj2;
                Checks.checkNotNullParameter(activity2, "this$0");
                Function0 function0Type = row.onClick;
                // A row without its own action falls back to selecting menu item i.
                if (function0Type != null) {
                    function0Type.invoke();
                } else {
                    activity2.selectMenu(i);
                }
        }
    }
}
