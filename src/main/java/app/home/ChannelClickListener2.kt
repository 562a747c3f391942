package app.home

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.remote.StoreAppDto
import com.alnotor.launchpadtv.data.repository.NewsRepository
import com.alnotor.launchpadtv.domain.model.AppInfo
import com.alnotor.launchpadtv.domain.model.IptvChannel
import com.alnotor.launchpadtv.domain.model.NewsItem
import com.alnotor.launchpadtv.ui.search.SearchActivity
import com.alnotor.launchpadtv.ui.store.StoreActivity
import l1.IntentFactory
import news.NewsHelper
import store.StoreItem
import toast.ToastUtil

/**
 * Listener de clic partagé ; [kind] choisit l'action, [target] et [payload]
 * portent les objets capturés.
 *
 * - `0` : [AppGridAdapter] + [AppInfo]
 * - `1` : [HomeAdapter] + [IptvChannel]
 * - `2` : [HomeAdapter] + [NewsItem]
 * - `3` : callback + [StoreAppDto]
 * - `4` : [StoreListAdapter] + [StoreAppDto]
 * - `5` : en-tête de groupe + [ChannelListActivity] (plier / déplier)
 * - `6` : [Dialog] + [DialogOption]
 * - `7` / `8` / `9` : [SearchActivity] + chaîne / application / actualité
 * - `10` : [Activity] + commande adb à copier
 * - `11` : [SettingsActivity] + libellé de l'overscan
 * - `12` / `13` : [StoreActivity] + catégorie / entrée
 * - autre : callback de capture + [Dialog]
 *
 * Kinds 5, 6 and 11 wait in ChannelClickListener2Screens.kt until their screens compile.
 */
class ChannelClickListener2(
    private val target: Any, private val kind: Int, private val payload: Any?,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                (target as AppGridAdapter).onAppClick(payload as AppInfo)
            }

            1 -> {
                (target as HomeAdapter).onNavigate(payload as IptvChannel)
            }

            2 -> {
                (target as HomeAdapter).onNewsClick(payload as NewsItem)
            }

            3 -> {
                @Suppress("UNCHECKED_CAST")
                val open = target as (StoreAppDto) -> Unit
                open(payload as StoreAppDto)
            }

            4 -> {
                (target as StoreListAdapter).onAppClick(payload as StoreAppDto)
            }

            7 -> {
                val activity = target as SearchActivity
                val channel = payload as IptvChannel
                // Any exception while building or starting the player intent is caught and shown
                // as a toast.
                val result = runCatching {
                    val query = activity.queryBuilder.toString()
                    activity.startActivity(
                        IntentFactory.createIntent(
                            activity, channel.streamUrl, "search", query.trim(), channel.name
                        )
                    )
                }
                if (result.exceptionOrNull() != null) {
                    ToastUtil.show(activity, activity.getString(R.string.player_generic_error), 1900L)
                }
            }

            8 -> {
                val activity = target as SearchActivity
                activity.appsLazy.value.launchApp((payload as AppInfo).packageName)
            }

            9 -> {
                val activity = target as SearchActivity
                NewsHelper.openNews(
                    activity,
                    payload as NewsItem,
                    activity.news,
                    activity.newsLazy.value as NewsRepository
                )
            }

            10 -> {
                val activity = target as Activity
                val command = payload as String
                // The clip label is "adb". The text copied is the command exactly as given.
                val cm = activity.getSystemService("clipboard") as ClipboardManager
                cm.setPrimaryClip(ClipData.newPlainText("adb", command))
                ToastUtil.show(activity, activity.getString(R.string.settings_stores_adb_copied), 1900L)
            }

            12 -> {
                val activity = target as StoreActivity
                activity.selectedCategory = payload as String?
                // Le dernier enfant de la rangée n'est pas une puce de catégorie.
                for (index in 0 until activity.headerContainer.childCount - 1) {
                    val child = activity.headerContainer.getChildAt(index)
                    // Chips are matched by tag. A null category selects only chips whose tag is
                    // null.
                    child.isSelected = child.tag == activity.selectedCategory
                }
                activity.applyFilter()
            }

            13 -> {
                val activity = target as StoreActivity
                val entry = payload as StoreItem?
                activity.showDetails(entry!!)
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val onCaptured = target as (Any?) -> Unit
                val dialog = payload as Dialog
                // The callback receives null before the dialog is closed.
                onCaptured(null)
                dialog.dismiss()
            }
        }
    }
}
