package app.home;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;
import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.data.local.SettingsManager;
import com.alnotor.launchpadtv.data.local.TvInputs;
import com.alnotor.launchpadtv.domain.model.AppInfo;
import com.alnotor.launchpadtv.ui.main.MainActivity;
import com.alnotor.launchpadtv.ui.settings.SettingsActivity;
import app.voicekey.ItemHolder;
import collections.IterableUtils;
import intrinsics.Checks;
import ui.OptionsPicker;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Branch 5 and the default branch of ClickHandler.onClick, kept apart until what they call
 * compiles (SettingsActivity, OptionsPicker). Nothing in the build creates these kinds yet; then
 * put them back into the switch of ClickHandler.onClick.
 */
final class ClickHandlerScreens {
    static void onClick(int kind, Object first, Object second, Object third) {
        switch (kind) {
            case 5: {
                Map inputLabels = SettingsActivity.inputLabels;
                SettingsActivity settingsActivity = (SettingsActivity) first;
                Checks.checkNotNullParameter(settingsActivity, "this$0");
                List inputs = (List) second;
                Checks.checkNotNullParameter(inputs, "$inputs");
                SettingsManager inputSettings = settingsActivity.getSettingsManager();
                TvInputs tvInputs = TvInputs.INSTANCE;
                ArrayList<String> inputNames = new ArrayList<>(IterableUtils.sizeOrDefault(inputs));
                // Names keep the order of the inputs list, which decides what next() treats as the
                // following entry.
                for (TvInputs.Spec spec : (Iterable<TvInputs.Spec>) inputs) {
                    inputNames.add(spec.getName());
                }
                // Moves the auto-start input one step on from the current choice, then refreshes
                // the label to match.
                inputSettings.saveAutoStartInput(tvInputs.next(inputNames, settingsActivity.getSettingsManager().getAutoStartInput()));
                SettingsActivity.updateAutoStartInputLabel(settingsActivity, inputs, (TextView) third);
                break;
            }
            default:
                OptionsPicker optionsPicker = (OptionsPicker) first;
                ItemHolder h = (ItemHolder) second;
                View row = (View) third;
                Checks.checkNotNullParameter(optionsPicker, "this$0");
                Checks.checkNotNullParameter(h, "$h");
                Checks.checkNotNullParameter(row, "$row");
                // Toggles the item id in the picker's selection and redraws only this row's mark.
                LinkedHashSet set2 = (LinkedHashSet) optionsPicker.selected;
                String str = h.id;
                if (set2.contains(str)) {
                    set2.remove(str);
                } else {
                    set2.add(str);
                }
                TextView textView = (TextView) row.findViewById(R.id.option_mark);
                textView.setText(optionsPicker.checkMark(h));
                break;
        }
    }
}
