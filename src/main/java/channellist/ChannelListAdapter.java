/*
 * Turns the activity's rows list into RecyclerView rows of two kinds, group headers and channel
 * rows, and reads that list afresh on every count, type and bind call rather than keeping a copy.
 * getItemViewType maps each entry to 0 or 1, onCreateViewHolder inflates the layout for that code,
 * and onBindViewHolder fills the holder and attaches focus, click and long-click listeners that
 * call back into the activity. Channel numbers are not stored anywhere; each is computed at bind
 * time from the channel's place in rows.
 */
package channellist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import widgets.InitialsBadge;
import kotlin.collections.CollectionsKt;
import app.home.ChannelLongClickListener;
import app.home.SharedClickListener;
import app.util.ViewFactory;
import kotlin.NoWhenBranchMatchedException;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;
import views.ViewUtils;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.domain.model.IptvChannel;
import com.alnotor.launchpadtv.ui.channels.ChannelListActivity;

import java.util.Collection;

// Adapter for the channel list: group header rows and numbered channel rows.
public final class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ChannelListActivity activity;

    public ChannelListAdapter(ChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return this.activity.rows.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Any entry that is neither kind throws NoWhenBranchMatchedException; the 0 and 1 returned
        // here must agree with onCreateViewHolder, which treats every code other than 0 as a
        // channel row.
        ChannelListItem channelListItem = (ChannelListItem) this.activity.rows.get(position);
        if (channelListItem instanceof GroupHeaderItem) {
            return 0;
        }
        if (channelListItem instanceof ChannelItem) {
            return 1;
        }
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ChannelViewHolder channelViewHolder;
        ChannelListItem channelListItem = (ChannelListItem) activity.rows.get(position);
        if (channelListItem instanceof GroupHeaderItem) {
            GroupViewHolder groupViewHolder = (GroupViewHolder) viewHolder;
            GroupHeaderItem groupHeaderItem = (GroupHeaderItem) channelListItem;
            // Collapsed groups show a right-pointing triangle, expanded ones a down-pointing
            // triangle.
            groupViewHolder.arrow.setText(groupHeaderItem.collapsed ? "\u25B8" : "\u25BE");
            groupViewHolder.title.setText(groupHeaderItem.name);
            groupViewHolder.count.setText(String.valueOf(groupHeaderItem.count));
            View view = groupViewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            ViewUtils.makeFocusable(view);
            // Only the row at position 0 sends D-pad up to the toolbar; -1 clears any up target
            // left from an earlier binding of this recycled view.
            view.setNextFocusUpId(position == 0 ? R.id.toolbar : -1);
            view.setOnClickListener(new SharedClickListener(groupHeaderItem, 5, activity));
            return;
        }
        if (channelListItem instanceof ChannelItem) {
            channelViewHolder = (ChannelViewHolder) viewHolder;
            ChannelItem channelItem = (ChannelItem) channelListItem;
            final IptvChannel channel = channelItem.channel;
            // The channel number is the count of channel rows before this position, plus one.
            Iterable before = (Iterable) CollectionsKt.take(activity.rows, position);
            Collection collection = before instanceof Collection ? (Collection) before : null;
            int channelsBefore = 0;
            // The loop is skipped only for a known-empty collection; the negative check catches
            // the counter wrapping past the int maximum.
            if (collection == null || !collection.isEmpty()) {
                for (Object row : before) {
                    if (row instanceof ChannelItem) {
                        channelsBefore++;
                        if (channelsBefore < 0) {
                            throw new ArithmeticException("Count overflow has happened.");
                        }
                    }
                }
            }
            channelViewHolder.number.setText(String.valueOf(channelsBefore + 1));
            String logoUrl = channel.getLogoUrl();
            TextView initials = channelViewHolder.initials;
            ImageView logo = channelViewHolder.logo;
            // A null or empty logo URL falls back to an initials badge built from the channel
            // name.
            if (logoUrl == null || logoUrl.length() == 0) {
                // Both views are always set, because holders are recycled.
                logo.setVisibility(View.GONE);
                initials.setVisibility(View.VISIBLE);
                InitialsBadge.bind(initials, channel.getName());
            } else {
                initials.setVisibility(View.GONE);
                logo.setVisibility(View.VISIBLE);
                ViewFactory.loadImageInto(logo, channel.getLogoUrl(), logo);
            }
            channelViewHolder.name.setText(channel.getName());
            String group = channel.getGroup();
            if (group == null) {
                // A null group shows as empty text, so a recycled holder never keeps the previous
                // channel's group.
                group = "";
            }
            channelViewHolder.group.setText(group);
            channelViewHolder.favorite.setVisibility(channel.isFavorite() ? View.VISIBLE : View.GONE);
            int upTarget = -1;
            if (position == 0) {
                upTarget = R.id.toolbar;
            }
            View itemView = channelViewHolder.itemView;
            itemView.setNextFocusUpId(upTarget);
            // Focus on the row updates the activity's selection through FocusChangeListener kind
            // 0, which reads the holder's current adapter position rather than this bind-time
            // position.
            itemView.setOnFocusChangeListener(new FocusChangeListener(activity, channelViewHolder, 0));
            // Code 2 plays the activity's selected channel rather than this row's channel, so it
            // relies on the focus listener having already moved the selection to this row.
            itemView.setOnClickListener(new ChannelActionClickListener(2, activity));
            itemView.setOnLongClickListener(new ChannelLongClickListener(activity, 1, channel));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View type 0 builds a group header; any other value builds a channel row.
        if (viewType == 0) {
            View groupRow = inflater.inflate(R.layout.item_channel_group, parent, false);
            Intrinsics.checkNotNullExpressionValue(groupRow, "inflate(...)");
            return new GroupViewHolder(groupRow);
        }
        View channelRow = inflater.inflate(R.layout.item_channel, parent, false);
        Intrinsics.checkNotNullExpressionValue(channelRow, "inflate(...)");
        return new ChannelViewHolder(channelRow);
    }
}
