package channellist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import widgets.InitialsBadge;
import collections.ListUtils;
import app.home.ChannelLongClickListener;
import app.home.SharedClickListener;
import app.util.ViewFactory;
import kotlin.NoWhenBranchMatchedException;
import androidx.recyclerview.widget.RecyclerView;
import app.util.Checks;
import views.ViewUtils;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.domain.model.IptvChannel;
import com.alnotor.launchpadtv.ui.channels.ChannelListActivity;

import java.util.Collection;

// Adapter for the channel list: group header rows and numbered channel rows.
public final class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ChannelListActivity activity;

    public ChannelListAdapter(ChannelListActivity channelListActivity) {
        this.activity = channelListActivity;
    }

    @Override
    public final int getItemCount() {
        return this.activity.rows.size();
    }

    /**
     * Type 0 is a group header and type 1 is a channel; onCreateViewHolder relies on this mapping,
     * and any other row type throws.
     */
    @Override
    public final int getItemViewType(int i) {
        ChannelListItem channelListItem = (ChannelListItem) this.activity.rows.get(i);
        if (channelListItem instanceof GroupHeaderItem) {
            return 0;
        }
        if (channelListItem instanceof ChannelItem) {
            return 1;
        }
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ChannelViewHolder channelViewHolder;
        ChannelListActivity channelListActivity = this.activity;
        ChannelListItem channelListItem = (ChannelListItem) channelListActivity.rows.get(i);
        if (channelListItem instanceof GroupHeaderItem) {
            GroupViewHolder groupViewHolder = (GroupViewHolder) viewHolder;
            GroupHeaderItem groupHeaderItem = (GroupHeaderItem) channelListItem;
            // The arrow points right when the group is collapsed and down when it is expanded.
            groupViewHolder.arrow.setText(groupHeaderItem.collapsed ? "\u25B8" : "\u25BE");
            groupViewHolder.title.setText(groupHeaderItem.name);
            groupViewHolder.count.setText(String.valueOf(groupHeaderItem.count));
            View view = groupViewHolder.itemView;
            Checks.checkNotNullExpression(view, "itemView");
            ViewUtils.makeFocusable(view);
            // Only the first row sends focus up to the toolbar; -1 clears any target left over
            // from an earlier bind of a recycled view.
            view.setNextFocusUpId(i == 0 ? R.id.toolbar : -1);
            view.setOnClickListener(new SharedClickListener(groupHeaderItem, 5, channelListActivity));
            return;
        }
        if (channelListItem instanceof ChannelItem) {
            channelViewHolder = (ChannelViewHolder) viewHolder;
            ChannelItem channelItem = (ChannelItem) channelListItem;
            final IptvChannel iptvChannel = channelItem.channel;
            // The channel number is the count of channel rows before this position, plus one.
            Iterable before = (Iterable) ListUtils.take(channelListActivity.rows, i);
            Collection collection = before instanceof Collection ? (Collection) before : null;
            int i2 = 0;
            // An empty collection skips the loop; an Iterable that is not a Collection is always
            // iterated.
            if (collection == null || !collection.isEmpty()) {
                for (Object obj : before) {
                    if (obj instanceof ChannelItem) {
                        i2++;
                        // The counter only goes negative after int overflow, and that case throws.
                        if (i2 < 0) {
                            throw new ArithmeticException("Count overflow has happened.");
                        }
                    }
                }
            }
            channelViewHolder.number.setText(String.valueOf(i2 + 1));
            String logoUrl = iptvChannel.getLogoUrl();
            TextView textView = channelViewHolder.initials;
            ImageView imageView = channelViewHolder.logo;
            // A null or empty logo URL shows initials from the channel name instead of the image.
            if (logoUrl == null || logoUrl.length() == 0) {
                // The values 8 and 0 are View.GONE and View.VISIBLE; both views are always set
                // because holders are recycled.
                imageView.setVisibility(8);
                textView.setVisibility(0);
                InitialsBadge.bind(textView, iptvChannel.getName());
            } else {
                textView.setVisibility(8);
                imageView.setVisibility(0);
                ViewFactory.loadImageInto(imageView, iptvChannel.getLogoUrl(), imageView);
            }
            channelViewHolder.name.setText(iptvChannel.getName());
            String group = iptvChannel.getGroup();
            if (group == null) {
                // A null group is shown as empty text.
                group = "";
            }
            channelViewHolder.group.setText(group);
            channelViewHolder.favorite.setVisibility(iptvChannel.isFavorite() ? 0 : 8);
            // As with headers, -1 clears a stale up-focus target on a recycled view.
            int i3 = -1;
            if (i == 0) {
                i3 = R.id.toolbar;
            }
            View view2 = channelViewHolder.itemView;
            view2.setNextFocusUpId(i3);
            view2.setOnFocusChangeListener(new FocusChangeListener(channelListActivity, channelViewHolder, 0));
            // Action 2 plays the selected channel; the focus listener keeps selectedIndex in step
            // with the focused row.
            view2.setOnClickListener(new ChannelActionClickListener(2, channelListActivity));
            view2.setOnLongClickListener(new ChannelLongClickListener(channelListActivity, 1, iptvChannel));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Checks.checkNotNullParameter(viewGroup, "parent");
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // Any type other than 0 inflates a channel row.
        if (i == 0) {
            View inflate = from.inflate(R.layout.item_channel_group, viewGroup, false);
            Checks.checkNotNullExpression(inflate, "inflate(...)");
            return new GroupViewHolder(inflate);
        }
        View inflate2 = from.inflate(R.layout.item_channel, viewGroup, false);
        Checks.checkNotNullExpression(inflate2, "inflate(...)");
        return new ChannelViewHolder(inflate2);
    }
}
