/*
 * Opens a dialog with three single-line fields, prefilled with the given code, the saved custom
 * name and the region's language. On Save, the entries are normalized, stored as the custom region
 * through SettingsManager, then passed to RegionClickListener as kind 1, which applies them and
 * recreates the activity. Cancel and a blank code change nothing.
 */
package app.region

import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.settings.RegionClickListener
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.ui.settings.SettingsActivity
import java.util.Locale

/**
 * The language page's "custom region" row (kind 2): a region not in the list, as a code, a name and
 * its language; saved, then applied as a region row is.
 */
class CustomRegionDialogListener(
    private val activity: SettingsActivity,
    private val regionLanguage: String,
    private val code: String,
    private val manager: SettingsManager,
    private val language: String,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val box = LinearLayout(activity)
        box.orientation = LinearLayout.VERTICAL
        // Each field is appended to the box as it is made, so they appear as code, name, language.
        fun field(hintRes: Int, value: String): EditText = EditText(activity).also {
            it.setHint(hintRes)
            it.setText(value)
            it.isSingleLine = true
            it.inputType = InputType.TYPE_CLASS_TEXT
            it.setTextColor(ContextCompat.getColor(activity, R.color.text_primary))
            box.addView(it)
        }
        val codeField = field(R.string.locale_custom_code, code)
        val nameField = field(R.string.locale_custom_name, manager.customRegionName)
        val languageField = field(R.string.locale_custom_language, regionLanguage)
        AlertDialog.Builder(activity)
            .setTitle(R.string.locale_custom_region)
            .setView(box)
            .setPositiveButton(R.string.action_save) { _, _ ->
                val newCode = codeField.text.toString().trim().uppercase(Locale.ROOT)
                // The language is trimmed and lowercased, for example " VI " becomes "vi". A blank
                // entry falls back to the app's current language.
                val newLanguage = languageField.text.toString().trim().lowercase(Locale.ROOT).ifEmpty { language }
                // A blank code saves nothing, and the dialog just closes.
                if (newCode.isNotEmpty()) {
                    manager.saveCustomRegion(newCode, nameField.text.toString().trim(), newLanguage)
                    // The new language is passed as the region's language while the app's own
                    // language is passed unchanged.
                    RegionClickListener(newLanguage, newCode, activity, language, 1).invoke()
                }
            }
            .setNegativeButton(R.string.action_cancel_settings, null)
            .show()
    }
}
