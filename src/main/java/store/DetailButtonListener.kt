/*
 * Routes the store detail panel's three buttons by kind, each acting on the activity's selected
 * item: showing install progress, launching through the app repository, or opening the system
 * uninstall screen.
 */
package store

import android.content.Intent
import android.net.Uri
import android.view.View
import com.alnotor.launchpadtv.data.repository.AppRepository
import com.alnotor.launchpadtv.ui.store.StoreActivity

/** The detail panel's buttons: kind 0 installs or updates, 1 opens, 2 uninstalls the selected app. */
class DetailButtonListener(private val activity: StoreActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // When nothing is selected, a click does nothing.
        val item = activity.selectedItem ?: return
        when (kind) {
            0 -> activity.showInstallProgress(item)
            1 -> (activity.appRepositoryLazy.value as AppRepository).launchApp(item.app.packageName)
            else -> activity.startActivity(Intent(Intent.ACTION_DELETE, Uri.parse("package:" + item.app.packageName)))
        }
    }
}
