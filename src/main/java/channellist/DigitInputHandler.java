/*
 * Handles numeric channel entry on the channel list as a one-argument function returning Unit, in
 * a mode fixed by kind. Kind 0 gets the digit string typed so far and keeps the activity's dialer
 * field in step: it creates the dialer when needed, updates it, and resets and drops it on blank
 * input. Other kinds get a zero-based channel index. They close the dialer, then select, scroll to
 * and focus that channel's row, or show a toast when no channel has that index. Numbering matches
 * the adapter: the Nth ChannelItem in rows, with headers skipped.
 */
package channellist;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.collections.IndexingIterator;
import controller.DialerController;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.text.StringsKt;
import toast.ToastUtil;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.domain.model.IptvChannel;
import com.alnotor.launchpadtv.ui.channels.ChannelListActivity;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

// Kind 0: the typed digits changed, and the dialer shows them with the channel they name.
// Any other kind: the digits are submitted as a channel number and the matching row takes focus.
public final class DigitInputHandler extends Lambda implements Function1 {
    public final int kind;
    public final ChannelListActivity activity;

    public DigitInputHandler(int kind, ChannelListActivity activity) {
        super(1);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object arg) {
        Unit unit = Unit.INSTANCE;
        Integer index = null;
        switch (this.kind) {
            case 0:
                String digits = (String) arg;
                Intrinsics.checkNotNullParameter(digits, "digits");
                // Blank input, empty or only whitespace, ends the entry: the dialer is reset and
                // the field cleared, so the next digit builds a new one.
                if (StringsKt.isBlank(digits)) {
                    DialerController dialerController = activity.dialer;
                    if (dialerController != null) {
                        dialerController.reset();
                    }
                    activity.dialer = null;
                } else {
                    if (activity.dialer == null) {
                        activity.dialer = new DialerController(activity);
                    }
                    // Only channel rows are kept, in list order, so channel numbers skip group
                    // headers just as the adapter's numbering does.
                    ArrayList channelItems = new ArrayList();
                    for (Object row : (Iterable) activity.rows) {
                        if (row instanceof ChannelItem) {
                            channelItems.add(row);
                        }
                    }
                    ArrayList channels = new ArrayList(CollectionsKt.collectionSizeOrDefault(channelItems, 10));
                    for (ChannelItem channelItem : (ArrayList<ChannelItem>) channelItems) {
                        channels.add(channelItem.channel);
                    }
                    // Typed number N maps to index N-1. Non-numeric text, values below 1 and
                    // numbers too large for int give -1, which getOrNull turns into no channel.
                    // For example, "3" looks up channels[2], and "0" shows an empty name.
                    Integer number = StringsKt.toIntOrNull(digits);
                    if (number != null) {
                        int numberValue = number.intValue();
                        if (numberValue >= 1) {
                            index = Integer.valueOf(numberValue - 1);
                        }
                    }
                    int channelIndex = index != null ? index.intValue() : -1;
                    DialerController dialerController = activity.dialer;
                    if (dialerController != null) {
                        IptvChannel iptvChannel = (IptvChannel) CollectionsKt.getOrNull(channels, channelIndex);
                        String name = iptvChannel != null ? iptvChannel.getName() : null;
                        if (name == null) {
                            name = "";
                        }
                        dialerController.update(digits, name);
                    }
                }
                return unit;
            default:
                // The argument is already a zero-based position among channel rows, so the
                // invalid-number message adds one back for display.
                int submitted = ((Number) arg).intValue();
                DialerController dialerController = activity.dialer;
                if (dialerController != null) {
                    dialerController.reset();
                }
                activity.dialer = null;
                Iterable rows = activity.rows;
                Intrinsics.checkNotNullParameter(rows, "<this>");
                Function0 iteratorProvider = rows::iterator;
                // Each channel row is kept with its index in the full rows list, so a position
                // among channels maps back to an adapter position that also counts headers.
                final ArrayList channelRows = new ArrayList();
                final IndexingIterator indexedRows = new IndexingIterator((Iterator) iteratorProvider.invoke());
                while (indexedRows.hasNext()) {
                    Object entry = indexedRows.next();
                    if (((IndexedValue) entry).getValue() instanceof ChannelItem) {
                        channelRows.add(entry);
                    }
                }
                // Example: with rows [header, channel, channel, header, channel] and submitted 2,
                // the third channel entry has index 4, which becomes the selected index. A
                // negative or too-large value gives null and leads to the toast.
                final IndexedValue indexedEntry = (IndexedValue) CollectionsKt.getOrNull(channelRows, submitted);
                if (indexedEntry != null) {
                    int row = indexedEntry.getIndex();
                    activity.selectedIndex = row;
                    RecyclerView recyclerView = activity.recyclerView;
                    if (recyclerView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                        throw null;
                    }
                    recyclerView.scrollToPosition(row);
                    RecyclerView scrolledList = activity.recyclerView;
                    if (scrolledList == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                        throw null;
                    }
                    // Focusing is posted rather than done at once, because scrollToPosition lays
                    // out the new row later; FocusChannelTask kind 1 then focuses the holder for
                    // selectedIndex.
                    scrolledList.post(new FocusChannelTask(1, activity));
                    activity.updatePreview();
                    activity.scheduleAutoPreview();
                } else {
                    String message = activity.getString(R.string.channel_num_invalid, Integer.valueOf(submitted + 1));
                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                    ToastUtil.showToast(activity, message, 1900L);
                }
                return unit;
        }
    }
}
