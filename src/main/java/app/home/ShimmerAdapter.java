/*
 * Fills a RecyclerView with a fixed number of shimmering placeholder cards that carry no data, so
 * every position binds the same way.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotor.launchpadtv.R;

import views.ViewUtils;
import kotlin.jvm.internal.Intrinsics;

public final class ShimmerAdapter extends RecyclerView.Adapter<ShimmerViewHolder> {
    /**
     * Set once in the constructor. A count of zero shows no cards, and any value is returned to
     * RecyclerView unchanged.
     */
    public final int itemCount;

    public ShimmerAdapter(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.itemCount;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public ShimmerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shimmer_app_card, parent, false);
        Intrinsics.checkNotNull(view);
        return new ShimmerViewHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ShimmerViewHolder holder, int position) {
        // Starts the shimmer only once the drawable is attached and not already running
        if (!holder.shimmerLayout.isShimmerStarted()) {
            holder.shimmerLayout.startShimmer();
        }
        View itemView = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        // Placeholders get the same focus effect as real cards. It is applied on every bind here,
        // whereas AppGridAdapter applies it once at creation.
        ViewUtils.applyFocusEffect(itemView);
    }
}
