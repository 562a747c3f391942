/*
 * Holds the shimmer container of a placeholder card; the cast fails at creation if the layout's
 * shimmer_view is not a ShimmerFrameLayout.
 */
package app.home;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.alnotor.launchpadtv.R;

import kotlin.jvm.internal.Intrinsics;

public final class ShimmerViewHolder extends RecyclerView.ViewHolder {
    public final ShimmerFrameLayout shimmerLayout;

    public ShimmerViewHolder(View itemView) {
        super(itemView);
        View shimmerView = itemView.findViewById(R.id.shimmer_view);
        Intrinsics.checkNotNullExpressionValue(shimmerView, "findViewById(...)");
        this.shimmerLayout = (ShimmerFrameLayout) shimmerView;
    }
}
