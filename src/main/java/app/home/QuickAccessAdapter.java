/*
 * Binds the tiles of one quick-access row in one of two modes chosen by appsRow: app tiles
 * followed by an edit tile, or input tiles. update replaces both lists and the mode together and
 * rebinds every tile, so callers must pass the list that matches the mode they choose. Each click
 * goes to one of the four callbacks given at construction, and the adapter only reports which app
 * or input was chosen.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.domain.model.AppInfo;
import com.alnotor.launchpadtv.domain.model.InputItem;
import com.bumptech.glide.Glide;

import java.util.List;

import images.IconOptions;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import views.ViewUtils;

/**
 * One row of the quick-access section: either the saved apps followed by an edit tile, or the TV
 * inputs. A click opens the app or input; a long click on an app opens its menu.
 */
public final class QuickAccessAdapter extends RecyclerView.Adapter<AppItemViewHolder> {
    public final Function1 onAppClick;
    public final Function1 onAppLongClick;
    public final Function0 onEditClick;
    public final Function1 onInputClick;
    public List<AppInfo> apps = CollectionsKt.emptyList();
    public List<InputItem> inputs = CollectionsKt.emptyList();
    public boolean appsRow;

    public QuickAccessAdapter(Function1 onAppClick, Function1 onAppLongClick, Function0 onEditClick, Function1 onInputClick) {
        this.onAppClick = onAppClick;
        this.onAppLongClick = onAppLongClick;
        this.onEditClick = onEditClick;
        this.onInputClick = onInputClick;
    }

    public void update(List<AppInfo> apps, List<InputItem> inputs, boolean appsRow) {
        this.apps = apps;
        this.inputs = inputs;
        this.appsRow = appsRow;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // In the apps mode one extra slot follows the apps for the edit tile, so 4 apps give 5
        // tiles and no apps still give 1. In the inputs mode an empty list gives no tiles.
        return this.appsRow ? this.apps.size() + 1 : this.inputs.size();
    }

    @Override
    public AppItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_card, parent, false);
        ViewUtils.applyFocusEffect(view);
        return new AppItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppItemViewHolder holder, int position) {
        View view = holder.itemView;
        holder.background.setBackgroundResource(R.drawable.tile_app_background);
        // Holders are recycled across modes and slots, so the long click is cleared first and only
        // app tiles set it again. Without this, an input or edit tile bound into a former app
        // holder would still open that app's menu.
        view.setOnLongClickListener(null);
        if (!this.appsRow) {
            InputItem input = this.inputs.get(position);
            holder.icon.setImageDrawable(input.getLogo());
            holder.name.setText(input.getName());
            view.setOnClickListener(v -> this.onInputClick.invoke(input));
        } else if (position < this.apps.size()) {
            AppInfo app = this.apps.get(position);
            Glide.with(view).load(app.getIcon()).apply(IconOptions.defaults()).into(holder.icon);
            holder.name.setText(app.getName());
            view.setOnClickListener(v -> this.onAppClick.invoke(app));
            view.setOnLongClickListener(v -> {
                this.onAppLongClick.invoke(app);
                return true;
            });
        } else {
            // Clearing Glide's request on the icon stops an app icon that is still loading into
            // this recycled holder from replacing the edit icon later.
            Glide.with(view).clear(holder.icon);
            holder.icon.setImageResource(R.drawable.ic_quick_access_edit);
            holder.name.setText(R.string.quick_access_edit);
            view.setOnClickListener(v -> this.onEditClick.invoke());
        }
    }
}
