package channellist;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import app.collections.CollectionUtils;
import app.dialog.ChannelAction;
import app.function.Function0Type;
import app.lang.UnitValue;
import app.popup.OptionsDialogHolder;
import app.settings.SettingsRow;
import app.util.Checks;

import com.alnotor.launchpadtv.ui.channels.ChannelListActivity;
import com.alnotor.launchpadtv.ui.settings.SettingsActivity;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

// OptionClickListener handles a click on a scope tab chip, on a channel option row, or on a settings row.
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
        Integer num = null;
        Object result = null;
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
                    // Scope 3 with an empty search query marks a load as pending; with a non-empty
                    // query it updates the expanded groups instead.
                    if (i == 3) {
                        if (activity.searchQuery.isEmpty()) {
                            activity.pendingLoad = true;
                        } else {
                            activity.updateExpandedGroups(null);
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
            case 1:
                OptionsDialogHolder holder = (OptionsDialogHolder) obj3;
                Checks.checkNotNullParameter(holder, "this$0");
                ChannelAction action = (ChannelAction) obj2;
                Checks.checkNotNullParameter(action, "$action");
                int[] counts = (int[]) holder.counts;
                Checks.checkNotNullParameter(counts, "<this>");
                // Out-of-range indexes leave num null, so the click is treated as a zero count.
                if (i >= 0 && i <= counts.length - 1) {
                    num = Integer.valueOf(counts[i]);
                }
                // A count above zero blocks the action and keeps the dialog open; otherwise the
                // dialog is dismissed before the callback runs.
                if (num == null || num.intValue() <= 0) {
                    ((Dialog) holder.dialog).dismiss();
                    action.callback.invoke();
                    return;
                }
                return;
            default:
                Map entries = SettingsActivity.entries;
                SettingsRow row = (SettingsRow) obj3;
                Checks.checkNotNullParameter(row, "$section");
                SettingsActivity activity2 = (SettingsActivity) obj2;
                Checks.checkNotNullParameter(activity2, "this$0");
                Function0Type function0Type = row.action;
                if (function0Type != null) {
                    function0Type.invoke();
                    UnitValue unit = UnitValue.INSTANCE;
                    result = unit;
                }
                // A row without its own action falls back to selecting menu item i.
                if (result == null) {
                    activity2.selectMenuItem(i);
                    return;
                }
                return;
        }
    }
}
