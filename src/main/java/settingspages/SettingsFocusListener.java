package settingspages;

import android.view.View;

import com.alnotor.launchpadtv.ui.settings.SettingsActivity;

/** A menu row's focus: the page of the row that gets focus is shown (the shown one is not rebuilt). */
public final class SettingsFocusListener implements View.OnFocusChangeListener {
    private final int index;
    private final SettingsActivity activity;

    public SettingsFocusListener(int index, SettingsActivity activity) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Ignoring focus loss, and the row already selected, keeps a row that regains focus from
        // rebuilding its page.
        if (hasFocus && activity.selectedIndex != index) {
            activity.selectMenu(index);
        }
    }
}
