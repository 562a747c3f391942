package app.home;

import com.alnotor.launchpadtv.domain.model.AppInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The home list's app and channel callbacks, by kind: 0 an app tile's click (the store tile opens the
 * store), 1 an app tile's long click (app menu), 2 a channel card's click (play it in the chosen
 * tab's scope), 3 a quick-access app's long click (app menu with Move).
 */
public final class HomeAction implements Function1 {
    public final HomeAdapter adapter;
    public final int kind;

    public HomeAction(HomeAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object item) {
        switch (this.kind) {
            case 0:
                // The cast requires an AppInfo for kind 0; any other item type throws
                // ClassCastException before the store check.
                if ("STORE_BUTTON".equals(((AppInfo) item).getPackageName())) {
                    this.adapter.onStoreOpen.invoke();
                } else {
                    this.adapter.onAppClick.invoke(item);
                }
                break;
            case 1:
                this.adapter.onAppMenu.invoke(item, Boolean.FALSE);
                break;
            case 2:
                this.adapter.onChannelPlay.invoke(item, this.adapter.getTabKey());
                break;
            // Kind 3 and any unknown kind land here, so both open the app menu with Move enabled.
            default:
                this.adapter.onAppMenu.invoke(item, Boolean.TRUE);
                break;
        }
        // The callback has no result of its own, so it always returns Unit.
        return Unit.INSTANCE;
    }
}
