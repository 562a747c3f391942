package app.settings

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.ViewFactory
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.voice.VoiceKeyService
import theme.ThemeColors

/** The voice page's checklist. */
object VoiceChecks {
    /** System apps that take the remote's voice key or HOME from this launcher (vendor voice control, stock launcher). */
    val bloatPackages = listOf("com.xiaomi.voicecontrol", "com.mitv.tvhome")

    /** A check: its row (title, state or [detail]) with its explanation under it; the row runs [listener]. */
    fun addCheckRow(activity: Activity, parent: ViewGroup, titleRes: Int, descRes: Int, ok: Boolean, detail: String?, listener: () -> Unit) {
        // detail replaces only the ok/fix word; the icon and colour still follow ok.
        val state = detail ?: activity.getString(if (ok) R.string.voice_check_ok else R.string.voice_check_fix)
        val row = ViewFactory.createLabelValueRow(
            activity, parent, if (ok) R.drawable.ic_check_ok else R.drawable.ic_check_missing,
            activity.getString(titleRes), state, listener,
        )
        row.findViewById<TextView>(R.id.textValue)!!.setTextColor(
            if (ok) ThemeColors.accentColor(activity) else ContextCompat.getColor(activity, R.color.text_muted),
        )
        parent.addView(row)
        // Each explanation is added right after its row, so parent alternates row and text.
        parent.addView(ViewFactory.createDescriptionText(activity, activity.getString(descRes)))
    }

    /**
     * Flags 0: only whether the package exists is asked, with no extra info.
     */
    fun isInstalled(pm: PackageManager, packageName: String): Boolean = try {
        pm.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** The enabled accessibility services other than this app's voice key service. */
    fun enabledAccessibilityServices(context: Context): List<ComponentName> {
        val self = ComponentName(context, VoiceKeyService::class.java)
        // The setting is a colon-separated list of flattened names; when it is unset, the list is
        // empty.
        val list = Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES) ?: return emptyList()
        // Unparseable entries are dropped; ComponentName equality compares both package and class.
        return list.split(':').mapNotNull { ComponentName.unflattenFromString(it) }.filter { it != self }
    }
}
