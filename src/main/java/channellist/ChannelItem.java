/*
 * Wraps one IptvChannel as a channel-row entry, with equality and hash delegated to the channel,
 * so two rows holding equal channels compare and hash alike.
 */
package channellist;

import kotlin.jvm.internal.Intrinsics;

import com.alnotor.launchpadtv.domain.model.IptvChannel;

// A channel row in the channel list.
public final class ChannelItem extends ChannelListItem {
    public final IptvChannel channel;

    public ChannelItem(IptvChannel channel) {
        // A null channel is rejected here, which lets hashCode call channel.hashCode() with no
        // check.
        Intrinsics.checkNotNullParameter(channel, "channel");
        this.channel = channel;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChannelItem)) {
            return false;
        }
        ChannelItem that = (ChannelItem) other;
        return Intrinsics.areEqual(this.channel, that.channel);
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
