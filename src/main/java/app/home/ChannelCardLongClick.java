package app.home;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** A channel card's long click (channel, card view): opens the channel menu in the chosen tab's scope. */
public final class ChannelCardLongClick implements Function2 {
    public final int kind;
    public final HomeAdapter adapter;

    public ChannelCardLongClick(int kind, HomeAdapter adapter) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public Object invoke(Object channel, Object view) {
        // The card view and kind are not used. The menu gets the channel and the adapter's current
        // tab key as its scope.
        this.adapter.onChannelMenu.invoke(channel, this.adapter.getTabKey());
        return Unit.INSTANCE;
    }
}
