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
import com.alnotor.launchpadtv.ui.channels.ChannelListActivity
import com.alnotor.launchpadtv.ui.settings.SettingsActivity
import sorting.ChannelComparator
import toast.ToastUtil
import widgets.DialogOption

/**
 * Kinds 5, 6 and 11 of ChannelClickListener2.onClick (channel list, dialog option and settings
 * screens), kept apart until those screens compile; then put them back into its
 * when.
 */
internal fun onScreenClick(target: Any, kind: Int, payload: Any?) {
        when (kind) {
            5 -> {
                val item = target as ChannelListItem
                val activity = payload as ChannelListActivity
                val header = item as GroupHeaderItem
                val otherLabel = activity.getString(R.string.channels_group_other)
                val name = header.name
                // Le groupe « autres » correspond aux chaînes sans groupe.
                val groupKey = if (name == otherLabel) "" else name
                val collapsedGroups = activity.collapsedGroups
                // This toggles membership: a collapsed group is expanded by this click, and an
                // expanded one is collapsed.
                val wasCollapsed = collapsedGroups.contains(groupKey)
                if (wasCollapsed) {
                    collapsedGroups.remove(groupKey)
                } else {
                    collapsedGroups.add(groupKey)
                }
                val headerIndex = activity.listItems.indexOfFirst {
                    it is GroupHeaderItem && it.name == name
                }
                // With no matching header row, the list is rebuilt in full instead of being edited
                // row by row.
                if (headerIndex < 0) {
                    activity.rebuildList()
                } else {
                    // Only the expand branch uses this. A null group counts as the empty key, the
                    // same key used for the "other" header.
                    val groupChannels = activity.channels
                        .sortedWith(ChannelComparator(8))
                        .filter { (it.group ?: "") == groupKey }
                    val items = activity.listItems.toMutableList()
                    val current = items[headerIndex] as GroupHeaderItem
                    // The header is replaced by a new item, not changed in place. Its third
                    // argument is true right after a collapse.
                    items[headerIndex] = GroupHeaderItem(current.name, current.count, !wasCollapsed)
                    val adapter = activity.adapter
                    if (!wasCollapsed) {
                        // Repli : retire les chaînes du groupe qui suivent l'en-tête.
                        val start = headerIndex + 1
                        var count = 0
                        for (index in start until items.size) {
                            val row = items[index]
                            // Counting stops at the first row that is not a channel of this group.
                            // Only the unbroken run right after the header is removed.
                            if (row is GroupHeaderItem || row !is ChannelItem) {
                                break
                            }
                            if ((row.channel.group ?: "") != groupKey) {
                                break
                            }
                            count++
                        }
                        // This is read before any row is removed.
                        val currentUrl = activity.currentChannel()?.streamUrl
                        // Each removal at the same index shifts the next row down into it. For
                        // example, a header at 4 with 3 channels removes rows 5, 6 and 7, and row
                        // 8 becomes row 5.
                        repeat(count) { items.removeAt(start) }
                        activity.listItems = items
                        val urls = items.map { (it as? ChannelItem)?.channel?.streamUrl }
                        // Selection stays at row 0 if neither the current channel's row nor a
                        // fallback channel row is found.
                        var selected = 0
                        val urlIndex = com.bumptech.glide.d.F(urls, currentUrl)
                        if (urlIndex >= 0) {
                            selected = urlIndex
                        } else {
                            val channelIndices = items.indices.filter { items[it] is ChannelItem }
                            val nearest = com.bumptech.glide.d.v(headerIndex, channelIndices)
                            if (nearest != null) {
                                selected = nearest
                            }
                        }
                        activity.selectedIndex = selected
                        // These notifications come after listItems is assigned. They cover exactly
                        // the header and the removed range.
                        adapter.notifyItemChanged(headerIndex)
                        adapter.notifyItemRangeRemoved(start, count)
                    } else {
                        // Dépli : réinsère les chaînes du groupe après l'en-tête.
                        val rows = groupChannels.map { ChannelItem(it) }
                        val start = headerIndex + 1
                        items.addAll(start, rows)
                        activity.listItems = items
                        adapter.notifyItemChanged(headerIndex)
                        adapter.notifyItemRangeInserted(start, rows.size)
                        // Focus is posted, so it runs after this handler returns and the insertion
                        // has been dispatched.
                        activity.recyclerView.post(FocusItemTask(headerIndex, activity))
                    }
                    // Only the in-place branches reach this. The rebuild branch skips these
                    // updates.
                    activity.updateTitle()
                    activity.updateCounter()
                    activity.updateFooter()
                }
            }

            6 -> {
                val dialog = target as Dialog
                val option = payload as DialogOption
                // The dialog is dismissed before the option's action runs.
                dialog.dismiss()
                option.onSelect()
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

        }
}
