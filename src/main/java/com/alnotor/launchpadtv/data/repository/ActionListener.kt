package com.alnotor.launchpadtv.data.repository

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.settings.SettingsAction
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.data.remote.CodeNotFoundException
import com.alnotor.launchpadtv.data.remote.CodeResolver
import com.alnotor.launchpadtv.ui.settings.SettingsActivity
import kotlinx.coroutines.launch
import lunar.NtpTime
import toast.ToastUtil
import widgets.DialogOption
import java.util.Locale

/** Settings buttons, by kind: 7 adds the code typed on the codes page, 8 picks the time zone offset. */
class ActionListener private constructor(private val kind: Int, private val first: Any, private val second: Any) : () -> Unit {
    /**
     * The kind decides how invoke casts first and second: 7 expects this pairing and the other
     * kinds the manager pairing, so a mismatch throws ClassCastException.
     */
    constructor(activity: SettingsActivity, kind: Int, block: LinearLayout) : this(kind, activity as Any, block)

    constructor(manager: SettingsManager, kind: Int, refresh: SettingsAction) : this(kind, manager as Any, refresh)

    override fun invoke() {
        // Every kind other than 7 runs the offset picker.
        if (kind == 7) addCode() else pickOffset()
    }

    /** Resolves the code through the server and saves it under the kind the server knows it as; an unknown code shows its error. */
    private fun addCode() {
        val activity = first as SettingsActivity
        val block = second as LinearLayout
        val status = block.findViewWithTag<TextView>("code_status")
        // Trimmed and upper-cased with Locale.ROOT, so the saved code does not depend on the
        // device language.
        val code = block.findViewWithTag<EditText>("code_input").text.toString().trim().uppercase(Locale.ROOT)
        if (code.isEmpty()) {
            status.text = activity.getString(R.string.codes_empty)
            return
        }
        status.text = activity.getString(R.string.codes_resolving, code)
        activity.lifecycleScope.launch {
            val (group, name) = try {
                resolve(activity, code)
            } catch (e: Exception) {
                // Every exception, not only an unknown code, stops here and shows its message, or
                // the class name when there is none.
                status.text = e.message ?: e.javaClass.simpleName
                return@launch
            }
            ToastUtil.show(activity, activity.getString(R.string.codes_added, group, name), 1900L)
            activity.selectMenu(activity.selectedIndex)
        }
    }

    /** Tries the code as a playlist, a news list, then a store: the first the server knows saves it. */
    private suspend fun resolve(activity: SettingsActivity, code: String): Pair<String, String> {
        var unknown: CodeNotFoundException? = null
        // Order matters: the first group that does not throw CodeNotFoundException wins. Any other
        // exception ends the search at once and reaches addCode.
        for (group in listOf(R.string.codes_group_iptv, R.string.codes_group_rss, R.string.codes_group_store)) {
            try {
                val name = when (group) {
                    R.string.codes_group_iptv -> IptvRepository(activity).fetchPlaylistName(code)
                    // The news code is saved only after the server returned its name.
                    R.string.codes_group_rss -> CodeResolver(activity).rss(code).name.also { SettingsManager(activity).addRssCode(code) }
                    else -> StoreRepository(activity).resolveStoreName(code)
                }
                return activity.getString(group) to name
            } catch (e: CodeNotFoundException) {
                unknown = e
            }
        }
        // Reached only when all three groups threw CodeNotFoundException, so unknown is set and
        // the store's error is shown.
        throw unknown!!
    }

    /** The offsets from UTC in half hours, UTC-12:00 to UTC+14:00, the saved one marked. */
    private fun pickOffset() {
        val manager = first as SettingsManager
        val refresh = second as SettingsAction
        // -24..28 times 30 gives -720..840 minutes, UTC-12:00 to UTC+14:00, 53 entries.
        val offsets = (-24..28).map { it * 30 }
        val options = offsets.map { minutes ->
            DialogOption(NtpTime.formatUtcOffset(minutes)) {
                manager.saveTimeZoneOffsetMinutes(minutes)
                refresh()
            }
        }
        // indexOf gives -1 when the saved offset is not on the half-hour list.
        DialogOption.show(refresh.activity, refresh.activity.getString(R.string.time_zone), options, offsets.indexOf(manager.timeZoneOffsetMinutes))
    }
}
