/*
 * Binds channel cards in a RecyclerView ListAdapter where one sentinel item, matched by its
 * streamUrl, is drawn as a centred "more" card instead of a channel. onCreateViewHolder inflates
 * the card and sets its focus link. onBindViewHolder then sets text, drawables, colours,
 * visibility, layout params and listeners for either the sentinel or a regular channel. Holders
 * are recycled across both kinds, so these properties are assigned on both paths and no state
 * carries over from the previous item. Clicks go to onMoreChannelsClick or onChannelClick, and
 * long clicks go to onChannelPick for regular channels only.
 */
package app.home

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.domain.model.IptvChannel
import app.util.ViewFactory
import views.ViewUtils
import widgets.InitialsBadge
import rows.RowHelpers

/**
 * Adapter des cartes de chaînes, avec une carte sentinelle « MORE_CHANNELS »
 * qui ouvre la liste complète.
 */
class ChannelAdapter(
    val onChannelPick: (IptvChannel, View) -> Unit,
    val onChannelClick: (IptvChannel) -> Unit,
    val onMoreChannelsClick: () -> Unit
) : ListAdapter<IptvChannel, ChannelCardHolder>(DIFF_CALLBACK) {



    companion object {
         /**
          * onBindViewHolder recognises the sentinel by its streamUrl alone and never reads its id
          * or empty name.
          */
         @JvmField val MORE_CHANNELS_ITEM = IptvChannel(
            id = -2L, name = "", streamUrl = "MORE_CHANNELS"
        )

        @Suppress("UNCHECKED_CAST")
        val DIFF_CALLBACK = DiffCallback(0) as DiffUtil.ItemCallback<IptvChannel>
    }

    /** Nombre affiché sur la carte MORE_CHANNELS (0 : libellé sans nombre). */
    var moreCount: Int = 0




    override fun onBindViewHolder(holder: ChannelCardHolder, position: Int) {
        val card = holder.itemView
        RowHelpers.resetScale(card)

        val channel = getItem(position)
        val isMore = channel.streamUrl == ChannelAdapter.MORE_CHANNELS_ITEM.streamUrl
        val isRegular = !isMore

        val context = card.context


        // --- Texte visible ---
        val visibleText = when {
            // With moreCount = 12 the label is home_more_n formatted with 12. With 0 it falls back
            // to home_all_categories.
            isMore && moreCount > 0 -> context.getString(R.string.home_more_n, moreCount)
            isMore -> context.getString(R.string.home_all_categories)
            else -> channel.name
        }
        holder.name.text = visibleText

        // mutate() gives this card its own drawable state, so the tint does not change other users
        // of ic_zap.
        val plusIcon = if (isMore) {
            context.getDrawable(R.drawable.ic_zap)
                ?.mutate()
                ?.apply { setTint(context.getColor(R.color.tv_text_secondary)) }
        } else null
        // The relative slots are start, top, end and bottom. Favourites get the pill at the start
        // and the sentinel gets the icon on top.
        holder.name.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (isRegular && channel.isFavorite) context.getDrawable(R.drawable.bg_pill_favorite) else null,
            plusIcon,
            null,
            null
        )
        holder.name.compoundDrawablePadding = context.resources.getDimensionPixelSize(R.dimen.tv_gap_xs)

        // --- Catégorie chip ---
        val groupText = when {
            isMore -> context.getString(R.string.home_all_categories)
            else -> channel.group ?: ""
        }
        holder.group.text = groupText

        // --- Fond card ---
        card.setBackgroundResource(
            if (isMore) R.drawable.bg_card_zap_more else R.drawable.bg_card_zap
        )
        holder.name.setTextColor(
            context.getColor(if (isMore) R.color.tv_text_secondary else R.color.tv_text_primary)
        )

        holder.logoBox.setVisibility(if (isMore) View.GONE else View.VISIBLE)
        holder.group.setVisibility(if (isMore) View.GONE else View.VISIBLE)

        holder.name.gravity = if (isMore) Gravity.CENTER else Gravity.START or Gravity.CENTER_VERTICAL
        // The cast requires the name view to sit in a LinearLayout. Every field is reset for both
        // kinds. The sentinel wraps its width and centres horizontally with no top margin. A
        // channel fills the width, with a top margin from ViewUtils.dp of 4.
        val params = holder.name.layoutParams as LinearLayout.LayoutParams

        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.weight = 0f
        params.width = if (isMore) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
        params.topMargin = if (isMore) 0 else ViewUtils.dp(holder.name, 4)
        params.gravity = if (isMore) Gravity.CENTER_HORIZONTAL else Gravity.NO_GRAVITY
        holder.name.layoutParams = params
        (holder.name.parent as LinearLayout).gravity = if (isMore) Gravity.CENTER else Gravity.NO_GRAVITY

        // --- Thumbnail ---
        if (isMore) {
            ViewFactory.loadImageInto(holder.logo, null, holder.logoBox)
            holder.logo.setVisibility(View.GONE)
        } else {
            // A null or empty logoUrl shows the initials badge built from the channel name instead
            // of an image.
            val hasLogo = !channel.logoUrl.isNullOrEmpty()
            if (hasLogo) {
                holder.initials.visibility = View.GONE
                holder.logo.setVisibility(View.VISIBLE)
                ViewFactory.loadImageInto(holder.logo, channel.logoUrl, holder.logoBox)
            } else {
                ViewFactory.loadImageInto(holder.logo, null, holder.logoBox)
                holder.logoBox.background = null
                holder.logo.setVisibility(View.GONE)
                holder.initials.visibility = View.VISIBLE
                InitialsBadge.bind(holder.initials, channel.name)
            }
        }

        // Listeners are set on each bind so they capture this position's channel, not the one the
        // recycled view showed before.
        card.setOnClickListener {
            if (isMore) {
               onMoreChannelsClick()
            } else {
                onChannelClick(channel)
            }
        }
        // Returning false for the sentinel leaves the long press unconsumed.
        card.setOnLongClickListener { view ->
            if (isRegular) {
                onChannelPick(channel, view)
                true
            } else {
                false
            }
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelCardHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_channel_card, parent, false)

        val holder = ChannelCardHolder(view)
        ViewUtils.setupFocus(view)
       // Pressing up from any card moves focus to the view with id zap_header_overlay.
       view.setNextFocusUpId(R.id.zap_header_overlay)
        return holder
    }

}
