package app.settings

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import app.home.SharedClickListener
import app.imagepicker.ImagePicker
import lunar.NtpTime
import app.ui.tryStartActivity
import app.util.ViewFactory
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.local.AppLocale
import com.alnotor.launchpadtv.data.local.AppSettings
import com.alnotor.launchpadtv.data.local.FeatureFlags
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.ui.settings.SettingsActivity
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import dialogs.InputDialogs
import toast.ToastUtil
import ui.OptionsPicker

// The listeners and row builders of the settings pages (SettingsAction).

/** The wallpaper preview's load: a picture that can't be loaded shows the default preview. */
class BackgroundLoadListener(private val preview: ImageView, private val url: String, picker: OptionsPicker) : RequestListener<Drawable> {
    /**
     * Any failure, including a null GlideException, falls back to the default preview.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        Log.w("Settings", "hình nền không tải được: $url", e)
        preview.setImageResource(R.drawable.bg_default_preview)
        // true marks the failure as handled, so Glide does not put its own error drawable over the
        // default preview.
        return true
    }

    /**
     * false lets Glide put the loaded picture into the view itself.
     */
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean) = false
}

/** The wallpaper page's action cards: 0 opens the image picker, 1 goes back to a random picture. */
class BackgroundActionListener(private val picker: OptionsPicker, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Here picker.adb must hold the page's refresh function, or the cast fails.
        val refresh = picker.adb as () -> Any?
        if (kind == 0) {
            ImagePicker.open(picker.activity as Activity, refresh)
        } else {
            (picker.dialog as SettingsManager).saveBackgroundUrl(AppSettings().backgroundImageUrl)
            refresh()
        }
    }
}

/** The wallpaper page's switch (kind 2): the "bg" feature flag. */
class BackgroundToggleListener(private val picker: OptionsPicker, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        (picker.container as FeatureFlags).set(FeatureFlags.BG, checked)
    }
}

/**
 * A page's refresh after a change: 0 when an NTP sync has answered (the page again once synced; a
 * failed sync is only told, as the page would start another), 3 the "use system voice" switch.
 */
class RefreshAction(private val activity: SettingsActivity, private val refresh: SettingsAction, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // Kind 3 saves the switch and redraws straight away, on the calling thread.
        if (kind == 3) {
            SettingsManager(activity).saveUseSystemVoice(value)
            refresh()
            return
        }
        // The sync answers on its own thread.
        activity.runOnUiThread {
            // A failed sync is only reported, since refreshing the page would start another sync.
            if (value) refresh() else ToastUtil.show(activity, activity.getString(R.string.time_sync_failed), 1900L)
        }
    }
}

/** The time page's buttons: 0 syncs now, 1 the overlay permission screen, 2 the accessibility settings. */
class RefreshClickListener(private val activity: SettingsActivity, private val refresh: SettingsAction, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // The sync's answer comes back through RefreshAction kind 0.
            0 -> NtpTime.syncNtp(activity, RefreshAction(activity, refresh, 0))
            // The package: URI opens the overlay permission screen for this app rather than the
            // list of all apps.
            1 -> tryStartActivity(activity, Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)))
            else -> tryStartActivity(activity, Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
        }
    }
}

/** An NTP server row: a preset is chosen as it is; the custom row asks for a server. */
class NtpServerListener private constructor(
    private val activity: SettingsActivity,
    private val server: String,
    private val manager: SettingsManager,
    private val refresh: SettingsAction,
    private val custom: Boolean,
) : () -> Unit {
    /**
     * A preset server row.
     */
    constructor(manager: SettingsManager, server: String, activity: SettingsActivity, refresh: SettingsAction) :
        this(activity, server, manager, refresh, false)

    /**
     * The custom row; current is the saved server.
     */
    constructor(activity: SettingsActivity, current: String, manager: SettingsManager, refresh: SettingsAction) :
        this(activity, current, manager, refresh, true)

    override fun invoke() {
        if (!custom) {
            choose(server)
            return
        }
        // When the saved server is a preset, the dialog starts empty; a custom one is prefilled.
        val initial = if (NtpTime.ntpServers.contains(server)) "" else server
        InputDialogs.show(
            activity, activity.getString(R.string.time_ntp_custom), activity.getString(R.string.time_ntp_custom_message),
            initial, "pool.ntp.org", true, activity.getString(R.string.action_save), false, null, null,
            { text: String -> if (text.isNotBlank()) choose(text.trim()) },
        )
    }

    private fun choose(value: String) {
        // The server is saved before syncing so the sync uses it. The page refreshes now and again
        // when the sync answers.
        manager.saveNtpServer(value)
        NtpTime.syncNtp(activity, RefreshAction(activity, refresh, 0))
        refresh()
    }
}

/** The voice page's microphone row: asks for the permission when it isn't granted. */
class MicPermissionListener(private val activity: SettingsActivity, private val refresh: SettingsAction, private val granted: Boolean) : () -> Unit {
    override fun invoke() {
        if (granted) return
        // The launcher is a var so the result callback can unregister itself, freeing the "mic"
        // key for the next click.
        var launcher: androidx.activity.result.ActivityResultLauncher<String>? = null
        launcher = activity.activityResultRegistry.register("mic", ActivityResultContracts.RequestPermission()) {
            launcher?.unregister()
            refresh()
        }
        // The page refreshes on every answer, granted or not.
        launcher.launch(android.Manifest.permission.RECORD_AUDIO)
    }
}

/** 0: the settings shortcut app in the store; 1: the voice setup guide. */
class VoiceSetupListener(private val activity: SettingsActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            val app = "com.ravikwow.startsettings"
            // The store app is tried first; only when no app takes the market: link does the web
            // page open.
            tryStartActivity(activity, Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$app"))) ||
                tryStartActivity(activity, Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$app")))
        } else {
            AlertDialog.Builder(activity)
                .setTitle(R.string.voice_guide)
                .setMessage(R.string.voice_guide_text)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }
}

/** Rows whose own click does nothing (code rows get CodeClickListener instead, the others only inform). */
object SharedListeners {
    /**
     * These do nothing; the rows get their real click listeners elsewhere.
     */
    val codeRow: () -> Unit = {}
    val debloatRow: () -> Unit = {}
    val localeRow: () -> Unit = {}
}

object AdbCommands {
    /** A row showing an adb command; choosing it copies the command. */
    fun commandRow(activity: Activity, parent: ViewGroup, command: String): View {
        val row = ViewFactory.createLabelValueRow(activity, parent, R.drawable.ic_settings_code, command, "", SharedListeners.codeRow)
        // This listener replaces the row's no-op codeRow.
        row.setOnClickListener(SharedClickListener(activity, 10, command))
        return row
    }
}

/**
 * A region row (0 a listed region, 1 the saved custom one): the app keeps its language and takes the
 * region; the system, when the app may change it, takes language-REGION as shown on the row.
 */
class RegionClickListener(
    private val regionLanguage: String,
    private val code: String,
    private val activity: SettingsActivity,
    private val language: String,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // The app keeps its own language and takes only the new region.
        AppLocale.apply(activity, language, code)
        // A failed system change is only reported; the recreate still applies the app locale.
        if (!AppLocale.applyToSystem(activity, regionLanguage, code)) {
            ToastUtil.show(activity, activity.getString(R.string.locale_system_failed), 1900L)
        }
        // The screen is recreated so the new locale takes effect.
        activity.recreate()
    }
}

/** A diagnostics result line ([result]: text and colour), put in [container] at [index] in place of the last one for [code]. */
fun showProbeResult(container: LinearLayout, activity: Activity, code: String, index: Int, result: Pair<String, Int>, settingsManager: SettingsManager) {
    // The "probe:code" tag keeps one line per code: the old line goes before the new one is added.
    container.findViewWithTag<View>("probe:$code")?.let { container.removeView(it) }
    val line = ViewFactory.createDescriptionText(activity, result.first + "\n" + settingsManager.serverUrl)
    line.setTextColor(result.second)
    line.tag = "probe:$code"
    // The index is clamped to the count after removal: with 3 children, 7 appends at 3 and -1 puts
    // the line first.
    container.addView(line, index.coerceIn(0, container.childCount))
}
