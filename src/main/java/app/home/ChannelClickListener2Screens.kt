package app.home

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.widget.TextView
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.remote.StoreAppDto
import com.alnotor.launchpadtv.data.repository.ContentRepository
import com.alnotor.launchpadtv.data.repository.NewsRepository
import com.alnotor.launchpadtv.domain.model.AppInfo
import com.alnotor.launchpadtv.domain.model.IptvChannel
import com.alnotor.launchpadtv.domain.model.NewsItem
import com.alnotor.launchpadtv.ui.search.SearchActivity
import com.alnotor.launchpadtv.ui.settings.SettingsActivity
import com.alnotor.launchpadtv.ui.store.StoreActivity
import news.NewsHelper
import playback.PlayerIntents
import store.StoreEntry
import toast.ToastUtil
import widgets.DialogOption

/**
 * Kinds 6 to 9 and 11 to 13 of ChannelClickListener2.onClick (dialog option, search, settings and
 * store screens), kept apart until those screens compile; then put them back into its
 * when.
 */
internal fun onScreenClick(target: Any, kind: Int, payload: Any?) {
        when (kind) {
            6 -> {
                val dialog = target as Dialog
                val option = payload as DialogOption
                // The dialog is dismissed before the option's action runs.
                dialog.dismiss()
                option.onSelect()
            }

            7 -> {
                val activity = target as SearchActivity
                val channel = payload as IptvChannel
                // Any exception while building or starting the player intent is caught and shown
                // as a toast.
                val result = runCatching {
                    val query = activity.queryBuilder.toString()
                    activity.startActivity(
                        PlayerIntents.launch(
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
                (activity.channelsLazy.value as ContentRepository).launchApp((payload as AppInfo).packageName)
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

            11 -> {
                val activity = target as SettingsActivity
                // Cycle de l'overscan : 0 → 2 → 3 → 4 → 5 → 0.
                val next = when (activity.preferences().getOverscanPercent()) {
                    0 -> 2
                    2 -> 3
                    3 -> 4
                    4 -> 5
                    else -> 0
                }
                activity.preferences().saveOverscanPercent(next)
                // The label reads the stored value again instead of using next.
                val label = activity.getString(
                    R.string.settings_overscan_value,
                    activity.preferences().getOverscanPercent()
                )
                (payload as TextView).text = label
                android.support.v4.media.session.b_2.c(activity)
            }

            12 -> {
                val activity = target as StoreActivity
                activity.selectedCategory = payload as String?
                // Le dernier enfant de la rangée n'est pas une puce de catégorie.
                for (index in 0 until activity.chipRow.childCount - 1) {
                    val child = activity.chipRow.getChildAt(index)
                    // Chips are matched by tag. A null category selects only chips whose tag is
                    // null.
                    child.isSelected = child.tag == activity.selectedCategory
                }
                activity.refreshList()
            }

            13 -> {
                val activity = target as StoreActivity
                val entry = payload as StoreEntry?
                activity.openEntry(entry!!)
            }

        }
}
