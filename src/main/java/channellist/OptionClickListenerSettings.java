package channellist;

import android.app.Dialog;

import app.dialog.ChannelAction;
import app.function.Function0Type;
import app.lang.UnitValue;
import app.popup.OptionsDialogHolder;
import app.settings.SettingsRow;
import app.util.Checks;

import com.alnotor.launchpadtv.ui.settings.SettingsActivity;

import java.util.Map;

/**
 * OptionClickListener's constructor for settings rows and the branches of its onClick for kind 1
 * (a dialog option whose count above zero blocks it; nothing in the tree creates that kind) and for
 * the settings rows (the default branch), kept apart until SettingsActivity compiles. Then put the
 * constructor back into OptionClickListener, the two locals at the top of onClick and the branches
 * after case 0 of its switch, with the imports above.
 */
final class OptionClickListenerSettings {
    /**
     * Settings rows always use kind 2, which takes the default branch in onClick.
     */
    public OptionClickListener(SettingsRow settingsRow, SettingsActivity settingsActivity, int i) {
        this.kind = 2;
        this.owner = settingsRow;
        this.extra = settingsActivity;
        this.index = i;
    }

    static void onClick(int kind, int i, Object obj2, Object obj3) {
        Integer num = null;
        Object result = null;
        switch (kind) {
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
