package app.listeners

import android.view.View
import com.alnotor.launchpadtv.data.local.SettingsManager
import ui.OptionsPicker

/** A built-in wallpaper's card (kind 2): it becomes the background, and the page shows it. */
class OptionClickListener(private val index: Int, private val kind: Int, private val picker: OptionsPicker) : View.OnClickListener {
    override fun onClick(v: View) {
        (picker.dialog as SettingsManager).saveBackgroundUrl(picker.optionUrl(index))
        @Suppress("UNCHECKED_CAST")
        (picker.adb as () -> Any?).invoke()
    }
}
