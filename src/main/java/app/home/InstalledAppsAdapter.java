/*
 * Shows a fixed list of apps as checkbox rows and records which packages are ticked in
 * selectedPackages, keyed by package name rather than position. Binding reads the set to draw each
 * checkbox, and ClickHandler kind 0 writes to it on a click. ClickHandler kind 1 later reads both
 * the list and the set to save the selection.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.domain.model.AppInfo;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import views.ViewUtils;
import images.IconOptions;
import com.bumptech.glide.Glide;
import kotlin.jvm.internal.Intrinsics;

public final class InstalledAppsAdapter extends RecyclerView.Adapter<InstalledAppViewHolder> {
    public final List<AppInfo> apps;
    /**
     * Starts empty. Being a set, it ignores a repeated package, so two list entries with the same
     * package share one checked state.
     */
    public final Set<String> selectedPackages = new LinkedHashSet();

    public InstalledAppsAdapter(List<AppInfo> apps) {
        this.apps = apps;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.apps.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public InstalledAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_checkbox, parent, false);
        Intrinsics.checkNotNull(view);
        return new InstalledAppViewHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(InstalledAppViewHolder holder, int position) {
        AppInfo appInfo = this.apps.get(position);
        Glide.with(holder.itemView.getContext()).load(appInfo.getIcon()).apply(IconOptions.defaults()).into(holder.icon);
        String name = appInfo.getName();
        holder.name.setText(name);
        boolean selected = this.selectedPackages.contains(appInfo.getPackageName());
        holder.checkBox.setChecked(selected);
        // One listener serves both the row and the checkbox, so a click on either toggles the same
        // entry once.
        ClickHandler clickHandler = new ClickHandler(this, appInfo, holder, 0);
        holder.itemView.setOnClickListener(clickHandler);
        holder.checkBox.setOnClickListener(clickHandler);
        ViewUtils.applyFocusEffect(holder.itemView);
    }
}
