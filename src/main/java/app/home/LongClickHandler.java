package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotor.launchpadtv.domain.model.AppInfo;
import com.alnotor.launchpadtv.domain.model.IptvChannel;

import functions.Function1Type;
import intrinsics.Checks;

/**
 * One long-click listener for two adapters; mode picks the branch and how adapter and item are
 * cast, and any mode but 0 is treated as the nested row adapter.
 */
public final class LongClickHandler implements View.OnLongClickListener {
    public final int mode;
    public final boolean flag;
    public final RecyclerView.Adapter adapter;
    public final Object item;

    public LongClickHandler(boolean flag, RecyclerView.Adapter adapter, Object item, int mode) {
        this.mode = mode;
        this.flag = flag;
        this.adapter = adapter;
        this.item = item;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        boolean z;
        switch (this.mode) {
            case 0:
                AppGridAdapter gridAdapter = (AppGridAdapter) this.adapter;
                Checks.checkNotNullParameter(gridAdapter, "this$0");
                AppInfo app = (AppInfo) this.item;
                Checks.checkNotNullParameter(app, "$app");
                // For the grid the flag means the store tile: a long press on it is not consumed,
                // while for an app it is consumed even when no callback is set.
                if (this.flag) {
                    z = false;
                } else {
                    Function1Type longClick = gridAdapter.onAppLongClick;
                    if (longClick != null) {
                        longClick.invoke(app);
                    }
                    z = true;
                }
                break;
            default:
                NestedAppRowAdapter rowAdapter = (NestedAppRowAdapter) this.adapter;
                Checks.checkNotNullParameter(rowAdapter, "this$0");
                // For the nested row the flag works the other way: true sends the channel to the
                // callback and consumes the event.
                if (this.flag) {
                    IptvChannel channel = (IptvChannel) this.item;
                    Checks.checkNotNull(channel);
                    rowAdapter.onChannelLongClick.invoke(channel);
                    z = true;
                } else {
                    z = false;
                }
                break;
        }
        return z;
    }
}
