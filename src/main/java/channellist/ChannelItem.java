package channellist;

import app.util.Checks;

import com.alnotor.launchpadtv.domain.model.IptvChannel;

// A channel row in the channel list.
public final class ChannelItem extends ChannelListItem {
    public final IptvChannel channel;

    public ChannelItem(IptvChannel iptvChannel) {
        Checks.checkNotNullParameter(iptvChannel, "channel");
        this.channel = iptvChannel;
    }

    /**
     * Equality depends only on the wrapped channel, so two items that wrap equal channels are
     * treated as the same row.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChannelItem)) {
            return false;
        }
        ChannelItem channelItem = (ChannelItem) obj;
        return Checks.areEqual(this.channel, channelItem.channel);
    }

    @Override
    public final int hashCode() {
        return this.channel.hashCode();
    }

    @Override
    public final String toString() {
        return "Channel(channel=" + this.channel + ")";
    }
}
