/*
 * Lists store apps as rows and appends one extra add-code row after the last app. Positions 0 to
 * apps.size()-1 use view type 0 and the store list layout, and position apps.size() uses type 1
 * and the add-code layout. For example, three apps give four items, with the add-code row at
 * position 3. Both kinds of row get the focus effect and send up-focus to app_list_nav_header.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.data.remote.StoreAppDto;

import java.util.List;
import java.util.Set;

import views.ViewUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import listeners.AddCodeClickListener;
import com.bumptech.glide.Glide;
import rows.RowHelpers;

public final class StoreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<StoreAppDto> apps;
    public Set<String> installedPackages;
    public final Function1 onAppClick;
    public final Function0 onAddCodeClick;
    /**
     * Shown in the add-code label only when positive; zero or a negative value falls back to the
     * label without a count.
     */
    public int codeCount;

    public StoreListAdapter(List<StoreAppDto> apps, Set<String> installedPackages, Function1 onAppClick, Function0 onAddCodeClick, int codeCount) {
        Intrinsics.checkNotNullParameter(apps, "apps");
        Intrinsics.checkNotNullParameter(installedPackages, "installedPackages");
        Intrinsics.checkNotNullParameter(onAppClick, "onAppClick");
        Intrinsics.checkNotNullParameter(onAddCodeClick, "onAddCodeClick");
        this.apps = apps;
        this.installedPackages = installedPackages;
        this.onAppClick = onAppClick;
        this.onAddCodeClick = onAddCodeClick;
        this.codeCount = codeCount;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // One more than the app count, so an empty app list still shows the add-code row on its
        // own.
        return this.apps.size() + 1;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        // Only the position equal to apps.size() is type 1, so every app row's position stays
        // below apps.size().
        return position == this.apps.size() ? 1 : 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder;
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            view = inflater.inflate(R.layout.item_store_add_code, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
            holder = new AddCodeViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.item_store_list, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
            holder = new StoreListItemViewHolder(view);
        }
        ViewUtils.applyFocusEffect(view);
        view.setNextFocusUpId(R.id.app_list_nav_header);
        return holder;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        View view = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        // Runs for both kinds of row before the split by holder type.
        RowHelpers.resetScale(view);
        // The branch follows the holder's class, not pos, so the add-code row never reaches
        // apps.get(pos), which would be out of range at that position.
        if (holder instanceof AddCodeViewHolder) {
            AddCodeViewHolder addCodeViewHolder = (AddCodeViewHolder) holder;
            // For example, a codeCount of 2 formats store_add_code_with_count with 2, while a
            // codeCount of 0 uses the plain store_add_code text.
            String label = this.codeCount > 0
                    ? view.getContext().getString(R.string.store_add_code_with_count, Integer.valueOf(this.codeCount))
                    : view.getContext().getString(R.string.store_add_code);
            addCodeViewHolder.label.setText(label);
            // AddCodeClickListener mode 7 receives this adapter; the listener is set again on
            // every bind.
            view.setOnClickListener(new AddCodeClickListener(7, this));
            return;
        }
        StoreAppDto dto = this.apps.get(pos);
        StoreListItemViewHolder itemHolder = (StoreListItemViewHolder) holder;
        itemHolder.name.setText(dto.getName());
        itemHolder.version.setText(dto.getVersion());
        // Matched on package name: a row whose package is in installedPackages shows
        // store_installed, and any other row shows store_install.
        int statusText = this.installedPackages.contains(dto.getPackageName()) ? R.string.store_installed : R.string.store_install;
        itemHolder.status.setText(statusText);
        String iconUrl = dto.getIconUrl();
        ImageView iconView = itemHolder.icon;
        if (iconUrl != null && iconUrl.length() != 0) {
            // A null or empty URL takes the branch below instead, so Glide is never asked to load
            // it.
            Glide.with(iconView).load(dto.getIconUrl()).placeholder(R.drawable.ic_apps_24).into(iconView);
        } else {
            // A load still pending for the row's previous app is cleared first.
            Glide.with(iconView).clear(iconView);
            iconView.setImageResource(R.drawable.ic_apps_24);
        }
        // SharedClickListener mode 4 receives this adapter and the dto of the row as bound now.
        view.setOnClickListener(new SharedClickListener(this, 4, dto));
    }
}
