/*
 * Binds a list of AppInfo entries to app-card tiles in a RecyclerView grid. onCreateViewHolder
 * inflates each card and gives it the focus effect. onBindViewHolder then styles the tile as
 * either the special store tile or an ordinary app whose icon Glide loads, sets the name, and
 * attaches click and long-click listeners that capture the bound AppInfo. The apps field starts as
 * an empty list and is public and reassignable; nothing in this adapter reassigns it.
 */
package app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.domain.model.AppInfo;

import java.util.List;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import kotlin.collections.CollectionsKt;
import views.ViewUtils;
import kotlin.jvm.functions.Function1;
import images.IconOptions;
import kotlin.jvm.internal.Intrinsics;
import theme.ThemeColors;

public final class AppGridAdapter extends RecyclerView.Adapter<AppItemViewHolder> {
    public List<AppInfo> apps;
    public final Function1 onAppClick;
    /**
     * May be null. LongClickHandler then consumes the long press on an app tile without calling
     * anything.
     */
    public final Function1 onAppLongClick;

    public AppGridAdapter(Function1 onAppClick, Function1 onAppLongClick) {
        this.apps = CollectionsKt.emptyList();
        this.onAppClick = onAppClick;
        this.onAppLongClick = onAppLongClick;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.apps.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public AppItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_card, parent, false);
        Intrinsics.checkNotNull(view);
        ViewUtils.applyFocusEffect(view);
        return new AppItemViewHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(AppItemViewHolder holder, int pos) {
        AppInfo appInfo = this.apps.get(pos);
        Context context = holder.itemView.getContext();
        // The store tile is an AppInfo whose package name is the marker "STORE_BUTTON". It gets
        // fixed drawables and a theme tint instead of a loaded icon, and its long press is left
        // unconsumed.
        boolean isStoreTile = Intrinsics.areEqual(appInfo.getPackageName(), "STORE_BUTTON");
        View background = holder.background;
        ImageView iconView = holder.icon;
        if (isStoreTile) {
            RequestManager requestManager = Glide.with(context);
            // Clears any Glide load still pending from an app this recycled holder last showed, so
            // a late bitmap cannot overwrite the store icon.
            requestManager.clear(iconView);
            background.setBackgroundResource(R.drawable.tile_store_background);
            iconView.setImageResource(R.drawable.ic_store_24);
            iconView.setColorFilter(ThemeColors.iconTint(context));
        } else {
            // Removes any tint a recycled holder may still carry from an earlier store-tile bind,
            // so the loaded app icon shows in its own colours.
            background.setBackgroundResource(R.drawable.tile_app_background);
            iconView.clearColorFilter();
            Glide.with(context).load(appInfo.getIcon()).apply(IconOptions.defaults()).into(iconView);
        }
        String name = appInfo.getName();
        TextView nameView = holder.name;
        nameView.setText(name);
        // Listeners are rebuilt on every bind, so a recycled view always acts on the AppInfo now
        // at this position rather than the one it showed before.
        holder.itemView.setOnClickListener(new SharedClickListener(this, 0, appInfo));
        // LongClickHandler mode 0 reads isStoreTile. The store tile returns false, and any other
        // tile calls onAppLongClick when it is set and returns true either way.
        holder.itemView.setOnLongClickListener(new LongClickHandler(isStoreTile, this, appInfo, 0));
    }
}
