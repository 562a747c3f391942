/*
 * Switches the IPTV section of the home screen to the tab at the given index by writing
 * HomeAdapter.tabMode and rebinding the section with the captured channel list.
 */
package app.home;

import android.view.View;

import java.util.List;

public final class ChannelTabClickListener implements View.OnClickListener {
    public final HomeAdapter owner;
    public final int index;
    public final SectionHolder holder;
    public final List channels;

    public ChannelTabClickListener(HomeAdapter homeAdapter, int index, SectionHolder sectionHolder, List channels) {
        this.owner = homeAdapter;
        this.index = index;
        this.holder = sectionHolder;
        this.channels = channels;
    }

    @Override
    public final void onClick(View view) {
        // Clicking the tab that is already active does nothing, which avoids an unneeded rebind.
        if (this.owner.tabMode != this.index) {
            this.owner.tabMode = this.index;
            this.owner.bindIptvSection(this.holder, this.channels, false);
        }
    }
}
