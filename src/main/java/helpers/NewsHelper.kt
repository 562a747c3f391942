package helpers

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.home.ClickHandler
import app.settings.ErrorDialogPresenter
import app.settings.LocalDataResetter
import app.settings.StoreManifestLoader
import app.settings.UpdateCheckCoroutine
import app.settings.UpdateInfoDialogLoader
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.data.repository.versionCodeOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import toast.ToastUtil

/** The About panel (layout activity_about: the About screen and the settings' About page). */
object NewsHelper {

    /** Binds the panel's buttons under [root], each running its work in the activity's lifecycle. */
    @JvmStatic
    fun setup(activity: Activity, root: View) {
        val scope = (activity as LifecycleOwner).lifecycleScope
        val checking = Ref.BooleanRef()
        val check = root.findViewById<View>(R.id.aboutCheckUpdate)!!
        check.setOnClickListener {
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
            scope.launch { loader.load() }
        }
        bindTask(activity, root.findViewById<View>(R.id.aboutSendReport)!!, R.string.report_failed, R.string.report_sent) {
            StoreManifestLoader(activity).load()
        }
        bindTask(activity, root.findViewById<View>(R.id.aboutResetData)!!, R.string.reset_failed, R.string.reset_done) {
            LocalDataResetter(activity).reset()
        }
        // Update test mode off, then the panel again.
        root.findViewById<View>(R.id.aboutTestMode)!!.setOnClickListener(ClickHandler(SettingsManager(activity), activity, root, 3))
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
            busy.element = true
            (activity as LifecycleOwner).lifecycleScope.launch(Dispatchers.IO) {
                ErrorDialogPresenter(activity, failedRes, doneRes, action, busy).present()
            }
        }
    }
}
