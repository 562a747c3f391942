package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotor.launchpadtv.domain.model.AppInfo;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Long-click listener of the app grid; mode 0 is the only one created.
 */
public final class LongClickHandler implements View.OnLongClickListener {
    public final int mode;
    public final boolean storeTile;
    public final RecyclerView.Adapter adapter;
    public final Object item;

    public LongClickHandler(boolean storeTile, RecyclerView.Adapter adapter, Object item, int mode) {
        this.mode = mode;
        this.storeTile = storeTile;
        this.adapter = adapter;
        this.item = item;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        boolean consumed;
        switch (this.mode) {
            default:
                AppGridAdapter gridAdapter = (AppGridAdapter) this.adapter;
                Intrinsics.checkNotNullParameter(gridAdapter, "this$0");
                AppInfo app = (AppInfo) this.item;
                Intrinsics.checkNotNullParameter(app, "$app");
                // The grid sets storeTile only for the store tile: a long press on it is not consumed,
                // while for an app it is consumed even when no callback is set.
                if (this.storeTile) {
                    consumed = false;
                } else {
                    Function1 longClick = gridAdapter.onAppLongClick;
                    if (longClick != null) {
                        longClick.invoke(app);
                    }
                    consumed = true;
                }
                break;
        }
        return consumed;
    }
}
