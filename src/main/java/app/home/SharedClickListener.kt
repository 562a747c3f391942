/*
 * Routes one click to an action chosen by the integer kind and casts target and payload to the
 * types that kind expects. A wrong pairing therefore fails with ClassCastException only when the
 * view is clicked. Most kinds forward straight to an adapter, callback or activity. Kind 5 instead
 * folds or unfolds a channel group by editing the activity's rows list in place and sending
 * matching adapter notifications, and it falls back to a full rebuild when the header is not
 * found. Kinds 7, 10, 11, 12 and 13 read or write activity state and show toasts or update views
 * directly.
 */
package app.home

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.widget.TextView
import channellist.ChannelItem
import channellist.ChannelListItem
import channellist.FocusItemTask
import channellist.GroupHeaderItem
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.remote.StoreAppDto
import com.alnotor.launchpadtv.data.repository.NewsRepository
import com.alnotor.launchpadtv.domain.model.AppInfo
import com.alnotor.launchpadtv.domain.model.IptvChannel
import com.alnotor.launchpadtv.domain.model.NewsItem
import com.alnotor.launchpadtv.ui.settings.SettingsActivity
import com.alnotor.launchpadtv.ui.channels.ChannelListActivity
import com.alnotor.launchpadtv.ui.search.SearchActivity
import com.alnotor.launchpadtv.ui.store.StoreActivity
import player.IntentFactory
import news.NewsHelper
import store.StoreItem
import sorting.ChannelGroupComparator
import toast.ToastUtil
import widgets.DialogOption
import rows.RowHelpers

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
 */
class SharedClickListener(
    private val target: Any, private val kind: Int, private val payload: Any?,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                (target as AppGridAdapter).onAppClick(payload as AppInfo)
            }

            1 -> {
                (target as HomeAdapter).onChannelClick(payload as IptvChannel)
            }

            2 -> {
                (target as HomeAdapter).onNewsClick(payload as NewsItem)
            }

            // Generic parameter types are erased, so the cast only checks for a one-argument
            // function. A mismatched parameter type fails at the call.
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val open = target as (StoreAppDto) -> Unit
                open(payload as StoreAppDto)
            }

            4 -> {
                (target as StoreListAdapter).onAppClick(payload as StoreAppDto)
            }

            6 -> {
                val dialog = target as Dialog
                val option = payload as DialogOption
                dialog.dismiss()
                option.onSelect()
            }

            7 -> {
                val activity = target as SearchActivity
                val channel = payload as IptvChannel
                // runCatching wraps both reading the query and startActivity. Any exception there,
                // such as no activity handling the intent, ends in the generic player error toast
                // instead of a crash.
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

            5 -> {
                val item = target as ChannelListItem
                val activity = payload as ChannelListActivity
                val header = item as GroupHeaderItem
                // The localised "other" label maps to the empty key. The filters below treat a
                // null group as "", so that key matches channels whose group is null or empty.
                val otherLabel = activity.getString(R.string.channels_group_other)
                val name = header.name
                // Le groupe « autres » correspond aux chaînes sans groupe.
                val groupKey = if (name == otherLabel) "" else name
                val collapsedGroups = activity.collapsedGroups
                val wasCollapsed = collapsedGroups.contains(groupKey)
                if (wasCollapsed) {
                    collapsedGroups.remove(groupKey)
                } else {
                    collapsedGroups.add(groupKey)
                }
                // The header is found by its displayed name. If it is missing, the whole list is
                // rebuilt instead of patched.
                val headerIndex = activity.rows.indexOfFirst {
                    it is GroupHeaderItem && it.name == name
                }
                if (headerIndex < 0) {
                    activity.rebuildRows()
                } else {
                    // This is computed in both branches but used only when unfolding, as the rows
                    // to reinsert in comparator order.
                    val groupChannels = activity.allChannels
                        .sortedWith(ChannelGroupComparator(7))
                        .filter { (it.group ?: "") == groupKey }
                    val items = activity.rows.toMutableList()
                    val current = items[headerIndex] as GroupHeaderItem
                    // A new header instance replaces the old one, with its third argument flipped
                    // to !wasCollapsed so the rebound row reflects the toggle.
                    items[headerIndex] = GroupHeaderItem(current.name, current.count, !wasCollapsed)
                    val adapter = activity.adapter
                    if (!wasCollapsed) {
                        // Repli : retire les chaînes du groupe qui suivent l'en-tête.
                        val start = headerIndex + 1
                        // Counts the rows to remove and stops at the first row that is not a
                        // ChannelItem or that belongs to another group. With the header at 3, rows
                        // 4 to 6 in the group and another header at 7, count is 3 and rows 4 to 6
                        // are removed.
                        var count = 0
                        for (index in start until items.size) {
                            val row = items[index]
                            if (row is GroupHeaderItem || row !is ChannelItem) {
                                break
                            }
                            if ((row.channel.group ?: "") != groupKey) {
                                break
                            }
                            count++
                        }
                        // The selected channel's URL is read before removal so the selection can
                        // follow the same channel afterwards.
                        val currentUrl = activity.selectedChannel()?.streamUrl
                        repeat(count) { items.removeAt(start) }
                        activity.rows = items
                        // Non-channel rows map to null. If the URL is still present, its row is
                        // selected. Otherwise, as when the selected channel was folded away, the
                        // channel row nearest the header is chosen. selected stays 0 when nearest
                        // returns null.
                        val urls = items.map { (it as? ChannelItem)?.channel?.streamUrl }
                        var selected = 0
                        val urlIndex = RowHelpers.indexOf(urls, currentUrl)
                        if (urlIndex >= 0) {
                            selected = urlIndex
                        } else {
                            val channelIndices = items.indices.filter { items[it] is ChannelItem }
                            val nearest = RowHelpers.nearest(headerIndex, channelIndices)
                            if (nearest != null) {
                                selected = nearest
                            }
                        }
                        activity.selectedIndex = selected
                        // These notifications come after rows is assigned. They cover exactly
                        // the header and the removed range.
                        adapter.notifyItemChanged(headerIndex)
                        adapter.notifyItemRangeRemoved(start, count)
                    } else {
                        // Dépli : réinsère les chaînes du groupe après l'en-tête.
                        val rows = groupChannels.map { ChannelItem(it) }
                        val start = headerIndex + 1
                        // Inserts all the group's channels right after the header, then notifies
                        // that exact range so the adapter matches rows.
                        items.addAll(start, rows)
                        activity.rows = items
                        adapter.notifyItemChanged(headerIndex)
                        adapter.notifyItemRangeInserted(start, rows.size)
                        // Posting runs FocusItemTask after this click handler returns, not during
                        // it.
                        activity.recyclerView.post(FocusItemTask(headerIndex, activity))
                    }
                    // These three refreshes run after either branch, but not after the full
                    // rebuild path.
                    activity.updateEmptyState()
                    activity.updatePreview()
                    activity.scheduleAutoPreview()
                }
            }

            10 -> {
                val activity = target as Activity
                val command = payload as String
                // "clipboard" is the value of Context.CLIPBOARD_SERVICE.
                val clipboard = activity.getSystemService("clipboard") as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("adb", command))
                ToastUtil.show(activity, activity.getString(R.string.settings_stores_adb_copied), 1900L)
            }

            11 -> {
                val activity = target as SettingsActivity
                // Cycle de l'overscan : 0 → 2 → 3 → 4 → 5 → 0.
                val next = when (activity.settingsManager.getOverscanPercent()) {
                    // Any stored value outside the cycle, such as 1 or 7, restarts at 0. For 3 the
                    // next value is 4.
                    0 -> 2
                    2 -> 3
                    3 -> 4
                    4 -> 5
                    else -> 0
                }
                activity.settingsManager.saveOverscanPercent(next)
                // The label reads the value back from settings rather than using next.
                val label = activity.getString(
                    R.string.settings_overscan_value,
                    activity.settingsManager.getOverscanPercent()
                )
                (payload as TextView).text = label
                display.ScreenHelpers.applyOverscan(activity)
            }

            12 -> {
                val activity = target as StoreActivity
                // A null payload is allowed. In that case only chips whose tag is also null are
                // marked selected.
                activity.selectedCategory = payload as String?
                // Le dernier enfant de la rangée n'est pas une puce de catégorie.
                for (index in 0 until activity.headerContainer.childCount - 1) {
                    val child = activity.headerContainer.getChildAt(index)
                    child.isSelected = child.tag == activity.selectedCategory
                }
                activity.applyFilter()
            }

            13 -> {
                val activity = target as StoreActivity
                // A null payload throws NullPointerException at the !! below.
                val entry = payload as StoreItem?
                activity.showDetails(entry!!)
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val onCaptured = target as (Any?) -> Unit
                val dialog = payload as Dialog
                // Every kind not matched above lands here. The callback gets null before the
                // dialog is dismissed.
                onCaptured(null)
                dialog.dismiss()
            }
        }
    }
}
