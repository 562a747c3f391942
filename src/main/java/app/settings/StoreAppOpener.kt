/*
 * Looks up an app in the store off the main thread, then either opens its download dialog or shows
 * a missing-package toast.
 */
package app.settings

import android.app.Activity
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.repository.StoreRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.ViewFactory
import base.BaseActivity
import toast.ToastUtil

class StoreAppOpener(private val context: Activity, private val storeRepository: StoreRepository, private val packageName: String) {

    suspend fun open() {
        val app = withContext(Dispatchers.IO) { StoreAppFinder(storeRepository, packageName).find() }
        if (app == null) {
            ToastUtil.showToast(context, context.getString(R.string.settings_diagnostics_package_store_missing), 1900L)
            return
        }
        // The cast requires context to be a BaseActivity, and the same repository instance is
        // handed to the dialog.
        ViewFactory.showDownloadDialog(context as BaseActivity, storeRepository, app)
    }
}
