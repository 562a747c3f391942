package app.home;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.domain.model.IptvChannel;
import com.alnotor.launchpadtv.ui.main.MainActivity;

import java.util.List;

/** After the channel row changed: brings the channel's card into view and focuses it. */
public final class ChannelFocusRunnable implements Runnable {
    public final MainActivity activity;
    public final IptvChannel channel;
    public final boolean focus;

    public ChannelFocusRunnable(MainActivity activity, IptvChannel channel, boolean focus) {
        this.activity = activity;
        this.channel = channel;
        this.focus = focus;
    }

    @Override
    public void run() {
        int index = -1;
        List<IptvChannel> channels = this.activity.iptvChannels;
        // Only the first 12 channels are searched, matched by stream URL. A channel past them or
        // not found leaves index -1 and nothing is focused. With duplicates the last match wins.
        for (int i = 0; i < channels.size() && i < 12; i++) {
            if (channels.get(i).getStreamUrl().equals(this.channel.getStreamUrl())) {
                index = i;
            }
        }
        // The row is null when the IPTV list is not currently a child of the home list, and then
        // nothing happens.
        RecyclerView row = this.activity.homeList.findViewById(R.id.iptv_list);
        if (row != null && index >= 0) {
            QuickAccessRunnable.focusItem(row, index, this.activity.selectedChannel != null, this.focus);
        }
    }
}
