/*
 * Sends a click on the channel list screen to one activity action, chosen by the integer code
 * fixed at construction. Every branch works on the shared ChannelListActivity, and code 0 also
 * needs that activity's tab list to be set already.
 */
package channellist;

import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import com.alnotor.launchpadtv.ui.channels.ChannelListActivity;

import java.util.List;

// ChannelActionClickListener handles clicks on the channel list screen: select the first tab chip,
// play the selected channel, recreate the screen or close it, depending on the action.
public final class ChannelActionClickListener implements View.OnClickListener {
    /**
     * Codes 1 and 2 both play the selected channel, 3 recreates the activity, and any value
     * outside 0 to 3 finishes it.
     */
    public final int action;
    public final ChannelListActivity activity;

    public ChannelActionClickListener(int action, ChannelListActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The tab list is a late-initialised property, so reading it while still null
                // throws an uninitialised-property exception named chips rather than a
                // NullPointerException.
                List tabs = activity.tabViews;
                if (tabs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("chips");
                    throw null;
                }
                ((ImageView) tabs.get(0)).performClick();
                // The first tab is both clicked and focused, so its click action runs and D-pad
                // focus lands on it; the field is checked again before this second use.
                List tabsAfterClick = activity.tabViews;
                if (tabsAfterClick != null) {
                    ((ImageView) tabsAfterClick.get(0)).requestFocus();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("chips");
                    throw null;
                }
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.playSelectedChannel();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.playSelectedChannel();
                return;
            case 3:
                activity.recreate();
                return;
            default:
                activity.finish();
                return;
        }
    }
}
