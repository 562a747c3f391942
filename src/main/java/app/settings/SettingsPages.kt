/*
 * Builds the settings activity's pages into its contentContainer and runs its System row. The
 * appearance and ADB pages each clear the container before adding rows in a fixed order, so
 * building a page again replaces it rather than stacking a second copy. The System row and the
 * first five ADB buttons hand their work to SettingsAction objects of different kinds. The
 * uninstall picker fills an OptionsPicker's row container and item map, then adds a submit row and
 * shows the picker's dialog.
 */
package app.settings

import android.app.Dialog
import android.app.role.RoleManager
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.home.SharedClickListener
import app.home.ClickHandler
import app.ui.tryStartActivity
import app.util.ViewFactory
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.local.FeatureFlags
import com.alnotor.launchpadtv.data.local.TvInputs
import com.alnotor.launchpadtv.ui.settings.SettingsActivity
import com.alnotor.launchpadtv.voice.VoiceKeyService
import kotlinx.coroutines.launch
import ui.OptionsPicker
import uninstall.AppEntry
import views.ViewUtils

// The settings pages that SettingsAction's menu names on the activity.

/** The appearance page: the screen's overscan margin, the TV input opened at start, the home screen's features. */
fun SettingsActivity.buildAppearance() {
    val container = contentContainer
    // Clearing first lets this page be rebuilt in place, for example after a setting changes.
    container.removeAllViews()
    val overscan = ViewFactory.createLabelValueRow(
        this, container, R.drawable.ic_settings_appearance, getString(R.string.settings_overscan),
        getString(R.string.settings_overscan_value, settingsManager.overscanPercent), {},
    )
    // The click handler gets the row's value text view, which is the view that shows the current
    // percent.
    overscan.setOnClickListener(SharedClickListener(this, 11, overscan.findViewById<TextView>(R.id.textValue)))
    container.addView(overscan)
    val inputs = TvInputs.available(packageManager)
    // With no TV inputs on the device, the auto-start row is left out entirely.
    if (inputs.isNotEmpty()) {
        val row = ViewFactory.createLabelValueRow(
            this, container, R.drawable.ic_settings_appearance, getString(R.string.settings_auto_start_input), "", {},
        )
        // The value starts empty, and showAutoStartInput fills it from the saved input and the
        // available list.
        val value = row.findViewById<TextView>(R.id.textValue)!!
        SettingsActivity.showAutoStartInput(this, inputs, value)
        row.setOnClickListener(ClickHandler(this, inputs, value, 5))
        container.addView(row)
    }
    container.addView(ViewFactory.createHeaderText(this, getString(R.string.settings_features)))
    val flags = featureFlagsLazy.value as FeatureFlags
    // One toggle per FeatureFlags.LABELS entry, in that order and tagged "flag:key". Switching a
    // toggle writes its flag straight away.
    for ((key, labelRes) in FeatureFlags.LABELS) {
        container.addView(
            ViewFactory.createToggleRow(
                this, container, getString(labelRes), flags.get(key), "flag:$key", null, { on: Boolean -> flags.set(key, on) },
            ),
        )
    }
}

/** The "System" row: the TV's settings app; when it was removed for the user, self-ADB restores it first. */
fun SettingsActivity.openSystemSettings() {
    // A non-null Intent means the settings app can be started at once, with no restore step.
    val intent = SettingsAction(7, this).invoke() as Intent?
    if (intent != null) {
        tryStartActivity(this, intent)
        return
    }
    val activity = this
    lifecycleScope.launch {
        // The lambda asks SettingsAction again. If it still gets null, it opens the platform's
        // generic Settings.ACTION_SETTINGS screen.
        val launcher = SettingsAppLauncher(activity) {
            val restored = SettingsAction(7, activity).invoke() as Intent?
            tryStartActivity(activity, restored ?: Intent(Settings.ACTION_SETTINGS))
        }
        with(launcher) { launchSettings() }
    }
}

/** The ADB page: where the self-ADB setup stands, and its buttons. */
fun SettingsActivity.buildAdbPanel() {
    val container = contentContainer
    container.removeAllViews()
    container.addView(ViewFactory.createDescriptionText(this, getString(R.string.adb_page_note)))
    // RoleManager exists only from API 29, so older systems report "no". A null service also reads
    // as "no".
    val homeHeld = Build.VERSION.SDK_INT >= 29 &&
        getSystemService(RoleManager::class.java)?.isRoleHeld(RoleManager.ROLE_HOME) == true
    // Three status rows in this order: setup done, accessibility service enabled, home role held.
    for ((titleRes, yes) in listOf(
        R.string.adb_status_setup to settingsManager.isAdbSetupDone,
        R.string.adb_status_a11y to VoiceKeyService.isEnabled(this),
        R.string.adb_status_home to homeHeld,
    )) {
        container.addView(
            ViewFactory.createLabelValueRow(
                this, container, R.drawable.ic_settings_system, getString(titleRes),
                getString(if (yes) R.string.adb_status_yes else R.string.adb_status_no), {},
            ),
        )
    }
    // Six buttons in display order. The first five are SettingsAction kinds 0 to 4, and the last
    // opens the uninstall picker.
    val buttons = listOf(
        R.string.adb_button_a11y to SettingsAction(0, this),
        R.string.adb_button_connect to SettingsAction(1, this),
        R.string.adb_button_home to SettingsAction(2, this),
        R.string.adb_button_setup to SettingsAction(3, this),
        R.string.adb_button_check to SettingsAction(4, this),
        R.string.adb_button_uninstall to { showUninstallPicker() },
    )
    for ((labelRes, action) in buttons) {
        val button = ViewFactory.createActionButton(this, getString(labelRes), action)
        (button.layoutParams as LinearLayout.LayoutParams).topMargin = ViewUtils.dp(this, 10)
        container.addView(button)
    }
}

/** The uninstall picker: the conflicting system apps, to pick and remove for user 0 over self-ADB. */
private fun SettingsActivity.showUninstallPicker() {
    val picker = OptionsPicker(this, SettingsAction(9, this))
    val rows = picker.container as ViewGroup
    @Suppress("UNCHECKED_CAST")
    val items = picker.items as LinkedHashMap<String, View>
    for (packageName in VoiceChecks.bloatPackages) {
        // A package that is no longer installed counts as done. Its row shows the done mark, and
        // it can't be clicked or focused, so D-pad focus skips it.
        val entry = AppEntry(packageName, !VoiceChecks.isInstalled(packageManager, packageName))
        val row = layoutInflater.inflate(R.layout.item_uninstall_option, rows, false)
        row.findViewById<TextView>(R.id.option_label)!!.text = packageName
        row.findViewById<TextView>(R.id.option_mark)!!.text = picker.checkMark(entry)
        if (entry.done) {
            row.isClickable = false
            row.isFocusable = false
        } else {
            row.setOnClickListener(ClickHandler(picker, entry, row, 6))
        }
        rows.addView(row)
        items[packageName] = row
    }
    // The submit row goes below all the package rows. submit suspends, so it runs in the
    // activity's lifecycleScope.
    picker.addRow(getString(R.string.settings_uninstall_submit)) { lifecycleScope.launch { picker.submit() } }
    (picker.dialog as Dialog).show()
}
