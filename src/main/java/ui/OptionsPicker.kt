/*
 * One class serves four unrelated jobs, chosen by constructor: a theme picker with wallpaper
 * options, an uninstall picker dialog driven over ADB, the window setup for a tooltip, and a pool
 * of jobs with four executors and two listeners. Fields are untyped, and each member casts them to
 * what its matching constructor stored, so calling a member on an instance built by another
 * constructor throws ClassCastException. In the uninstall flow, rows and the selected package set
 * are filled by callers; submit then connects, uninstalls, prunes rows and finally closes the
 * dialog.
 */
package ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import app.adb.SelfAdbController
import app.settings.SettingsAction
import app.settings.WallpaperOption
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.local.FeatureFlags
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.bumptech.glide.load.engine.executor.GlideExecutor
import com.bumptech.glide.util.pool.FactoryPools
import views.ViewUtils
import dialogs.DialogUtils
import jobs.CompletionListener
import jobs.PooledJob
import jobs.ReleaseListener
import kotlinx.coroutines.CancellationException
import app.util.ViewFactory
import uninstall.AppEntry

// Each constructor fills the same seven fields with different objects, so the
// members below cast them to whatever that constructor stored.
class OptionsPicker {
    @JvmField val activity: Any?
    @JvmField val callback: Any?
    @JvmField val adb: Any?
    @JvmField val dialog: Any?
    @JvmField val container: Any?
    @JvmField val selected: Any?
    @JvmField val items: Any?

    constructor(activity: Activity, container: ViewGroup, callback: SettingsAction) {
        this.activity = activity
        // The container view is stored in callback and the SettingsAction in adb; actionCard uses
        // callback as the parent for inflating its cards.
        this.callback = container
        this.adb = callback
        this.dialog = SettingsManager(activity)
        this.container = FeatureFlags(activity)
        this.selected = LayoutInflater.from(activity)
        // optionUrl depends on this order: the last entry yields an empty URL, every other index
        // yields a resource URI for its drawable.
        this.items = listOf(
            WallpaperOption(R.string.theme_landscape, R.drawable.landscape_list_preview),
            WallpaperOption(R.string.theme_mint_blue, R.drawable.theme_mint_blue),
            WallpaperOption(R.string.theme_orange_blue, R.drawable.theme_orange_blue),
            WallpaperOption(R.string.theme_purple, R.drawable.theme_purple),
            WallpaperOption(R.string.theme_light, R.drawable.theme_light),
            WallpaperOption(R.string.theme_light_orange, R.drawable.theme_light_orange),
            WallpaperOption(R.string.theme_free_wallpaper, R.drawable.theme_free_wallpaper),
        )
    }

    constructor(activity: Activity, callback: SettingsAction) {
        this.activity = activity
        this.callback = callback
        this.adb = SelfAdbController(activity)
        val pickerDialog = DialogUtils.create(activity, R.layout.dialog_uninstall_picker, true)
        this.dialog = pickerDialog
        // requireViewById throws instead of returning null when the layout lacks this id.
        val view: View = pickerDialog.requireViewById(R.id.uninstallRows)
        this.container = view as ViewGroup
        // selected keeps package names in insertion order and items maps each package to its row;
        // submit removes a package from both once it is uninstalled.
        this.selected = LinkedHashSet<String>()
        this.items = LinkedHashMap<String, View>()
    }

    constructor(context: Context) {
        val params = WindowManager.LayoutParams()
        this.dialog = params
        this.container = Rect()
        this.selected = IntArray(2)
        this.items = IntArray(2)
        this.activity = context
        // Inflated without a parent because the view becomes the content of its own window rather
        // than part of a hierarchy.
        val content = LayoutInflater.from(context).inflate(R.layout.abc_tooltip, null)
        this.callback = content
        this.adb = content.findViewById<View>(R.id.message) as TextView
        params.setTitle(OptionsPicker::class.java.simpleName)
        params.packageName = context.packageName
        // A sub-panel window sits above an application window and needs that window's token before
        // it can be added.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.format = PixelFormat.TRANSLUCENT
        params.windowAnimations = R.style.Animation_AppCompat_Tooltip
        // With these flags the tooltip never takes focus or touches, so input still reaches the
        // window underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
    }

    constructor(
        firstExecutor: GlideExecutor,
        secondExecutor: GlideExecutor,
        thirdExecutor: GlideExecutor,
        fourthExecutor: GlideExecutor,
        jobListener: CompletionListener,
        releaseListener: ReleaseListener,
    ) {
        // Glide's thread-safe pool keeps up to 150 PooledJob objects and makes new ones through
        // the factory, each bound to this instance, when the pool is empty.
        this.items = FactoryPools.threadSafe(150) { PooledJob(this) }
        this.activity = firstExecutor
        this.callback = secondExecutor
        this.adb = thirdExecutor
        this.dialog = fourthExecutor
        this.container = jobListener
        this.selected = releaseListener
    }

    /**
     * If items is empty, none() is true, so a run that ends with no rows also dismisses the dialog
     * and invokes the callback.
     */
    suspend fun submit() {
        // With nothing selected, a notice goes to the top of the list and no ADB connection is
        // attempted.
        if ((selected as LinkedHashSet<*>).isEmpty()) {
            val context = activity as Activity
            val text = context.getString(R.string.settings_uninstall_none_selected)
            (container as ViewGroup).addView(ViewFactory.createDescriptionText(context, text), 0)
            return
        }
        // A failed readiness check counts as "not ready"; cancellation is passed on.
        val ready = runCatching { (adb as SelfAdbController).connect() }
            .onFailure { if (it is CancellationException) throw it }.getOrDefault(false)
        // A refused or failed connection shows a notice and ends the run before any package is
        // touched.
        if (!ready) {
            val text = (activity as Activity).getString(R.string.settings_uninstall_needs_adb)
            (container as ViewGroup).addView(ViewFactory.createDescriptionText(activity as Activity, text), 0)
            return
        }

        // Uninstall one package at a time; a failure only bumps the counter.
        var failed = 0
        // Iterates over a copy because the loop removes packages from the set, which would break
        // iteration over the set itself.
        for (pkg in (selected as LinkedHashSet<String>).toList()) {
            val removed = runCatching { (adb as SelfAdbController).uninstallPackage(pkg) }
                .onFailure { if (it is CancellationException) throw it }.getOrDefault(false)
            if (removed) {
                (selected as LinkedHashSet<String>).remove(pkg)
                // A package with no registered row is only dropped from the selection.
                val row = (items as LinkedHashMap<String, View>).remove(pkg)
                if (row != null) {
                    (container as ViewGroup).removeView(row)
                }
            } else {
                // A failed package stays selected and keeps its row, so a later submit retries it.
                failed++
            }
        }
        // Disconnect runs after every loop and its result or error is ignored.
        runCatching { (adb as SelfAdbController).disconnect() }
        // The count is formatted into the message, so two failures show the number 2.
        if (failed > 0) {
            val text = (activity as Activity).getString(R.string.settings_uninstall_failed_prefix, failed)
            (container as ViewGroup).addView(ViewFactory.createDescriptionText(activity as Activity, text), 0)
        }

        // Close only when no clickable row is left.
        if ((items as LinkedHashMap<String, View>).values.none { it.isClickable }) {
            (dialog as Dialog).dismiss()
            (callback as Function0<*>).invoke()
        }
    }

    /**
     * The row gets an empty value text and goes to the end of the container; it is returned so the
     * caller can keep it, for example in items.
     */
    fun addRow(text: String, onClick: () -> Unit): View {
        val view = ViewFactory.createLabelValueRow(activity as Activity, container as ViewGroup, R.drawable.settings_row_selector, text, "", onClick)
        (container as ViewGroup).addView(view)
        return view
    }

    /**
     * Truncates toward zero: at density 1.5, dp(5) is 7.5 and returns 7.
     */
    fun dp(dp: Int): Int = (dp * (activity as Activity).resources.displayMetrics.density).toInt()

    fun actionCard(titleRes: Int, subtitleRes: Int, onClick: () -> Unit): View {
        // Inflated without attaching, so the parent only supplies layout params and the caller
        // must add the card.
        val view = (selected as LayoutInflater).inflate(R.layout.view_theme_option, callback as ViewGroup, false)
        view.findViewById<TextView>(R.id.theme_title)!!.setText(titleRes)
        view.findViewById<TextView>(R.id.theme_desc)!!.setText(subtitleRes)
        // The title resource id serves as the tag, giving each card an id a caller can look it up
        // by.
        view.tag = titleRes
        ViewUtils.makeFocusable(view)
        view.setOnClickListener { onClick() }
        return view
    }

    /**
     * A finished entry shows the done mark even if its package is still selected.
     */
    fun checkMark(app: AppEntry): String = when {
        app.done -> (activity as Activity).getString(R.string.settings_uninstall_done_mark)
        (selected as LinkedHashSet<*>).contains(app.packageName) -> "✓"
        else -> "○"
    }

    /**
     * With seven options, index 6 returns an empty string and index 0 returns a URI ending in the
     * entry name of the first drawable; an index past the end throws.
     */
    fun optionUrl(index: Int): String {
        val options = items as List<*>
        return if (index == options.lastIndex) {
            ""
        } else {
            val context = activity as Activity
            "android.resource://${context.packageName}/drawable/${context.resources.getResourceEntryName((options[index] as WallpaperOption).drawableRes)}"
        }
    }
}
