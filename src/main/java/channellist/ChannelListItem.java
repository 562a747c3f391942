package channellist;

// A row of the channel list: a group header or a channel.
public abstract class ChannelListItem {
}
