package channellist;

import app.home.StoreCompanion;
import app.store.StoreAppDto;

import base.BaseActivity;

import com.alnotor.launchpadtv.ui.store.StoreActivity;

import app.util.Checks;

/**
 * The default branch of FocusChangeListener.onFocusChange (a focused store entry shows its
 * details), kept apart until StoreActivity compiles; nothing in the build creates that kind yet.
 * Then put it back as the default branch of the switch in FocusChangeListener.onFocusChange.
 */
final class FocusChangeListenerStore {
    static void onFocusChange(int kind, BaseActivity baseActivity, Object obj2, boolean z) {
        switch (kind) {
            default:
                StoreActivity activity2 = (StoreActivity) baseActivity;
                Checks.checkNotNullParameter(activity2, "this$0");
                // Losing focus leaves the store details unchanged.
                if (z) {
                    StoreCompanion companion = StoreActivity.Companion;
                    activity2.showDetails((StoreAppDto) obj2);
                    return;
                }
                return;
        }
    }
}
