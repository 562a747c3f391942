package channellist;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.collections.IndexingIterator;
import collections.ListUtils;
import controller.DialerController;
import functions.Function0Type;
import functions.Function1Type;
import kotlin.Unit;
import kotlin.text.StringsKt;
import strings.StringUtils;
import toast.ToastUtil;
import runtime.LambdaBase;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.domain.model.IptvChannel;
import com.alnotor.launchpadtv.ui.channels.ChannelListActivity;

import java.util.ArrayList;
import java.util.Iterator;

import app.util.Checks;

// lambda class for invoke where dialer digits change.
// lambda class for submit digits as channel number and focus matching row.
public final class DigitInputHandler extends LambdaBase implements Function1Type {
    public final int kind;
    public final ChannelListActivity activity;

    public DigitInputHandler(int i, ChannelListActivity channelListActivity) {
        super(1);
        this.kind = i;
        this.activity = channelListActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        Integer num = null;
        ChannelListActivity activity = this.activity;
        // Kind 0 gets the typed digit string and previews the matching name; any other kind gets a
        // zero-based channel index and jumps to that channel.
        switch (this.kind) {
            case 0:
                String digits = (String) obj;
                Checks.checkNotNullParameter(digits, "digits");
                // Blank input resets an existing dialer and does not create one.
                if (StringUtils.isBlank(digits)) {
                    DialerController dialerController = activity.dialer;
                    if (dialerController != null) {
                        dialerController.reset();
                    }
                    activity.dialer = null;
                } else {
                    if (activity.dialer == null) {
                        activity.dialer = new DialerController(activity);
                    }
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
                    // Digits are one-based channel numbers: "12" maps to index 11. Zero, negative
                    // or unparsable input maps to -1, which finds no channel.
                    Integer parseIntOrNull = StringsKt.toIntOrNull(digits);
                    if (parseIntOrNull != null) {
                        int intValue = parseIntOrNull.intValue();
                        if (intValue >= 1) {
                            num = Integer.valueOf(intValue - 1);
                        }
                    }
                    int intValue2 = num != null ? num.intValue() : -1;
                    DialerController dialerController2 = activity.dialer;
                    if (dialerController2 != null) {
                        // The numbering counts channel rows only and skips headers, so it matches
                        // the numbers shown by the adapter.
                        IptvChannel iptvChannel = (IptvChannel) ListUtils.getOrNull(intValue2, channels);
                        String name = iptvChannel != null ? iptvChannel.getName() : null;
                        // An out-of-range number still updates the dialer, with an empty name.
                        if (name == null) {
                            name = "";
                        }
                        dialerController2.update(digits, name);
                    }
                }
                return unit;
            default:
                // The value is already zero-based here; the toast adds one back, so index 11 is
                // reported as channel 12.
                int intValue3 = ((Number) obj).intValue();
                DialerController dialerController3 = activity.dialer;
                if (dialerController3 != null) {
                    dialerController3.reset();
                }
                // The dialer is reset and cleared before the lookup, so a new run of digits starts
                // with a fresh controller.
                activity.dialer = null;
                Iterable iterable = activity.rows;
                Checks.checkNotNullParameter(iterable, "<this>");
                Function0Type iteratorProvider2 = iterable::iterator;
                final ArrayList arrayList2 = new ArrayList();
                final IndexingIterator indexedIterator2 = new IndexingIterator((Iterator) iteratorProvider2.invoke());
                // Each entry keeps its position in rows, so the nth channel maps back to its real
                // row index, headers included.
                while (indexedIterator2.hasNext()) {
                    Object next2 = indexedIterator2.next();
                    if (((IndexedValue) next2).getValue() instanceof ChannelItem) {
                        arrayList2.add(next2);
                    }
                }
                final IndexedValue indexedEntry = (IndexedValue) ListUtils.getOrNull(intValue3, arrayList2);
                if (indexedEntry != null) {
                    int i2 = indexedEntry.getIndex();
                    activity.selectedIndex = i2;
                    RecyclerView recyclerView = activity.recyclerView;
                    if (recyclerView == null) {
                        Checks.throwUninitializedProperty("recyclerView");
                        throw null;
                    }
                    // Scroll first, then post the focus, so that the row can be laid out before
                    // FocusChannelTask looks up its holder.
                    recyclerView.scrollToPosition(i2);
                    RecyclerView recyclerView2 = activity.recyclerView;
                    if (recyclerView2 == null) {
                        Checks.throwUninitializedProperty("recyclerView");
                        throw null;
                    }
                    recyclerView2.post(new FocusChannelTask(1, activity));
                    activity.updatePreview();
                    activity.scheduleAutoPreview();
                } else {
                    // A number with no channel shows a toast for 1900 ms and leaves the selection
                    // unchanged.
                    String string = activity.getString(R.string.channel_num_invalid, Integer.valueOf(intValue3 + 1));
                    Checks.checkNotNullExpression(string, "getString(...)");
                    ToastUtil.showToast(activity, string, 1900L);
                }
                return unit;
        }
    }
}
