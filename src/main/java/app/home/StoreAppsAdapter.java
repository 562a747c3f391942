/*
 * Binds pairs of store name and StoreAppDto to store app cards. Each bind sets the title, a
 * description that StoreDescriptions builds from the dto and store name, an action label chosen by
 * whether the package is in installedPackages, and an icon that Glide loads from the dto's URL or
 * a tinted fallback drawable. The action label always gets a click listener carrying the dto, and
 * the whole card gets one only when onStoreClick is set.
 */
package app.home;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.data.remote.StoreAppDto;

import java.util.List;
import java.util.Set;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import com.bumptech.glide.Glide;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import store.StoreDescriptions;
import kotlin.Pair;

public final class StoreAppsAdapter extends RecyclerView.Adapter<StoreAppViewHolder> {
    /**
     * Each Pair holds the store name first and the StoreAppDto second; the casts in
     * onBindViewHolder fail on any other arrangement.
     */
    public List<Pair> items;
    /**
     * Installed state is matched on package name alone. This public set is read afresh on each
     * bind.
     */
    public Set<String> installedPackages;
    public final Function1 onAppClick;
    public final Function1 onSecondaryClick;
    public final Function1 onStoreClick;

    public StoreAppsAdapter(List<Pair> items, Set<String> installedPackages, Function1 onAppClick, Function1 onSecondaryClick, Function1 onStoreClick) {
        this.items = items;
        this.installedPackages = installedPackages;
        this.onAppClick = onAppClick;
        this.onSecondaryClick = onSecondaryClick;
        this.onStoreClick = onStoreClick;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public StoreAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_app, parent, false);
        Intrinsics.checkNotNull(view);
        return new StoreAppViewHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(StoreAppViewHolder holder, int pos) {
        Pair pair = this.items.get(pos);
        String storeName = (String) pair.getFirst();
        StoreAppDto dto = (StoreAppDto) pair.getSecond();
        View view = holder.itemView;
        Context context = view.getContext();
        holder.title.setText(dto.getName());
        Intrinsics.checkNotNull(context);
        SpannableStringBuilder description = StoreDescriptions.build(context, dto, storeName, true);
        holder.description.setText(description);
        boolean installed = this.installedPackages.contains(dto.getPackageName());
        TextView actionLabel = holder.actionLabel;
        // A package found in installedPackages shows the update text; any other package shows the
        // install text.
        actionLabel.setText(context.getString(installed ? R.string.format_settings_update : R.string.action_install));
        String iconUrl = dto.getIconUrl();
        ImageView iconView = holder.icon;
        if (iconUrl != null && iconUrl.length() != 0) {
            // The tint is cleared because a recycled card may still carry the idle tint from a
            // fallback bind, which would colour the loaded image.
            ImageViewCompat.setImageTintList(iconView, null);
            Glide.with(iconView.getContext()).load(dto.getIconUrl()).placeholder(R.drawable.ic_apps_24).into(iconView);
        } else {
            // A load still pending for the card's previous app is cleared first, so it cannot
            // replace the placeholder.
            Glide.with(iconView.getContext()).clear(iconView);
            // Only the fallback drawable is tinted, with home_btn_idle; loaded icons keep their
            // own colours.
            ImageViewCompat.setImageTintList(iconView, ContextCompat.getColorStateList(context, R.color.home_btn_idle));
            iconView.setImageResource(R.drawable.ic_apps_24);
        }
        // ItemClickListener mode 1 receives the dto and the installed flag exactly as computed at
        // this bind.
        actionLabel.setOnClickListener(new ItemClickListener(1, this, dto, installed));
        Function1 storeClick = this.onStoreClick;
        // With no onStoreClick, the card gets no listener here and its focus and click settings
        // are left as they were.
        if (storeClick != null) {
            view.setFocusable(true);
            view.setClickable(true);
            view.setOnClickListener(new SharedClickListener(storeClick, 3, dto));
        }
    }
}
