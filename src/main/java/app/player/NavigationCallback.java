package app.player;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.domain.model.IptvChannel;
import com.alnotor.launchpadtv.ui.player.PlayerActivity;

import controller.DialerController;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import toast.ToastUtil;

/**
 * The player's channel-number keys. Kind 0 gets the digits typed so far and shows them with the
 * name of the channel they number ("" hides the overlay); kind 1 gets the zero-based index and
 * plays that channel, or says there is no such channel.
 */
public final class NavigationCallback implements Function1<Object, Unit> {
    public final PlayerActivity activity;
    public final int kind;

    public NavigationCallback(PlayerActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object value) {
        if (kind == 0) {
            String digits = (String) value;
            // Empty digits close the dialer and drop it, so the next digit creates a fresh one.
            if (digits.isEmpty()) {
                if (activity.dialerController != null) {
                    activity.dialerController.reset();
                }
                activity.dialerController = null;
                return Unit.INSTANCE;
            }
            if (activity.dialerController == null) {
                activity.dialerController = new DialerController(activity);
            }
            // toIntOrNull gives null for digits that overflow an Int, so no name is shown. Number
            // 1 is channels[0], and 0 matches nothing.
            Integer number = StringsKt.toIntOrNull(digits);
            IptvChannel channel = number != null && number >= 1
                    ? (IptvChannel) CollectionsKt.getOrNull(activity.channels, number - 1) : null;
            activity.dialerController.update(digits, channel != null ? channel.getName() : "");
            return Unit.INSTANCE;
        }
        int index = ((Number) value).intValue();
        // The dialer is closed whether the index is valid or not, so its overlay never outlives
        // the choice.
        if (activity.dialerController != null) {
            activity.dialerController.reset();
        }
        activity.dialerController = null;
        if (index >= 0 && index < activity.channels.size()) {
            activity.playChannelAt(index);
        } else {
            // index + 1 turns the zero-based index back into the number that was typed.
            ToastUtil.show(activity, activity.getString(R.string.channel_num_invalid, index + 1), 1900L);
        }
        return Unit.INSTANCE;
    }
}
