package helpers

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.ClickHandler
import app.settings.ErrorDialogPresenter
import app.settings.LocalDataResetter
import app.settings.DiagnosticsReportSender
import app.settings.UpdateCheckCoroutine
import app.settings.UpdateInfoDialogLoader
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.data.repository.versionCodeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import toast.ToastUtil
import views.ViewUtils

/** The About panel (layout activity_about: the About screen and the settings' About page), and the on-screen keyboard. */
object Panels {
    /** The keyboard's letter and digit keys; after them come the action keys. */
    private val CHARS = ('a'..'z') + ('0'..'9')
    /**
     * Items 36 to 39, in this order: space, delete, clear, search.
     */
    private val ACTIONS = listOf(R.string.keyboard_space, R.string.keyboard_delete, R.string.keyboard_clear, R.string.keyboard_search)

    /**
     * The on-screen keyboard in [keyboard], six keys a row, editing [text]: [onKey] runs after each
     * edit, [onSearch] on the search key. The options between [text] and [onKey] are the ones the
     * search screen leaves at their defaults ([defaultsMask]); nothing tells what they set, and none
     * of them changes this keyboard.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun setup(
        keyboard: RecyclerView, text: StringBuilder, option1: Int, option2: Boolean, option3: Any?, option4: Boolean,
        option5: Boolean, option6: Boolean, onKey: () -> Unit, onSearch: () -> Unit, defaultsMask: Int,
    ) {
        keyboard.layoutManager = GridLayoutManager(keyboard.context, 6)
        keyboard.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // 36 letter and digit keys plus 4 action keys: 40 keys in 7 rows of six, the last row
            // holding four.
            override fun getItemCount() = CHARS.size + ACTIONS.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val key = TextView(parent.context)
                key.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dp(parent, 36))
                    .apply { ViewUtils.dp(parent, 2).let { setMargins(it, it, it, it) } }
                key.gravity = Gravity.CENTER
                key.setTextColor(parent.context.getColor(R.color.text_primary))
                key.textSize = 16f
                key.setBackgroundResource(R.drawable.bg_action_button)
                ViewUtils.makeClickable(key)
                return object : RecyclerView.ViewHolder(key) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Null for the letter and digit keys, whose position minus 36 is negative.
                val action = ACTIONS.getOrNull(position - CHARS.size)
                val key = holder.itemView as TextView
                key.text = if (action == null) CHARS[position].toString() else key.context.getString(action)
                // Views are recycled, so the listener is set again on every bind for the key's
                // current position.
                key.setOnClickListener {
                    when (action) {
                        null -> text.append(CHARS[position])
                        R.string.keyboard_space -> text.append(' ')
                        // Delete on an empty text changes nothing, but onKey still runs.
                        R.string.keyboard_delete -> if (text.isNotEmpty()) text.setLength(text.length - 1)
                        R.string.keyboard_clear -> text.setLength(0)
                        else -> return@setOnClickListener onSearch()
                    }
                    // Search returns before this line, so it edits nothing and does not trigger
                    // onKey.
                    onKey()
                }
            }
        }
    }

    /** Binds the panel's buttons under [root], each running its work in the activity's lifecycle. */
    @JvmStatic
    fun setup(activity: Activity, root: View) {
        // The activity must be a LifecycleOwner, or this cast throws; work launched here is
        // cancelled when the activity is destroyed.
        val scope = (activity as LifecycleOwner).lifecycleScope
        val checking = Ref.BooleanRef()
        val check = root.findViewById<View>(R.id.aboutCheckUpdate)!!
        check.setOnClickListener {
            // The flag is passed on with the check; until it is cleared again, further presses are
            // ignored.
            if (checking.element) return@setOnClickListener
            checking.element = true
            ToastUtil.show(activity, activity.getString(R.string.update_checking), 1900L)
            scope.launch { UpdateCheckCoroutine(activity, check, checking).checkForUpdate() }
        }
        root.findViewById<View>(R.id.aboutUpdateInfo)!!.setOnClickListener {
            val content = LayoutInflater.from(activity).inflate(R.layout.dialog_update_info, null)
            val dialog = AlertDialog.Builder(activity).setView(content).setNegativeButton(R.string.header_close, null).show()
            val loader = UpdateInfoDialogLoader(
                activity, content, dialog, content.findViewById(R.id.updateInfoTitle)!!, content.findViewById(R.id.updateInfoNotes)!!,
                content.findViewById(R.id.updateInfoDetail)!!, content.findViewById(R.id.updateInfoAction)!!,
            )
            // The dialog is already showing when loading starts; the loader fills in its views.
            scope.launch { loader.load() }
        }
        bindTask(activity, root.findViewById<View>(R.id.aboutSendReport)!!, R.string.report_failed, R.string.report_sent) {
            DiagnosticsReportSender(activity).send()
        }
        bindTask(activity, root.findViewById<View>(R.id.aboutResetData)!!, R.string.reset_failed, R.string.reset_done) {
            LocalDataResetter(activity).reset()
        }
        // Update test mode off, then the panel again.
        root.findViewById<View>(R.id.aboutTestMode)!!.setOnClickListener(ClickHandler(SettingsManager(activity), activity, root, 3))
        // Run once here so that the version and the test-mode row show as soon as the panel is
        // bound.
        refresh(activity, root)
    }

    /** Shows the panel's state: this version, and the test-mode row while update test mode is on. */
    @JvmStatic
    fun refresh(activity: Activity, root: View) {
        val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
        root.findViewById<TextView>(R.id.aboutVersion)!!.text = activity.getString(R.string.about_version, info.versionName, versionCodeOf(info))
        root.findViewById<View>(R.id.aboutTestMode)!!.visibility =
            if (SettingsManager(activity).isUpdateTestMode) View.VISIBLE else View.GONE
    }

    /** A button whose work ends in a dialog: done ([doneRes]), or the error ([failedRes]); one run at a time. */
    private fun bindTask(activity: Activity, button: View, failedRes: Int, doneRes: Int, action: suspend () -> Unit) {
        val busy = Ref.BooleanRef()
        button.setOnClickListener {
            if (busy.element) return@setOnClickListener
            // Set before the launch, so a second press arriving before the work starts is still
            // ignored.
            busy.element = true
            (activity as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
                ErrorDialogPresenter(activity, failedRes, doneRes, action, busy).present()
            }
        }
    }
}
