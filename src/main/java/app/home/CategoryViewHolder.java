/*
 * Caches a category row's inner RecyclerView and four text views for later binding.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotor.launchpadtv.R;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public final RecyclerView list;
    public final List labels;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        View listView = itemView.findViewById(R.id.category_apps);
        Intrinsics.checkNotNullExpressionValue(listView, "findViewById(...)");
        this.list = (RecyclerView) listView;
        // These four views are taken without the null check used for the list, so a missing id
        // leaves null in labels instead of failing here. The order is text, up, down, then sync.
        this.labels = CollectionsKt.listOf(new TextView[]{
            (TextView) itemView.findViewById(R.id.category_text), (TextView) itemView.findViewById(R.id.category_up),
            (TextView) itemView.findViewById(R.id.category_down), (TextView) itemView.findViewById(R.id.category_sync)});
    }
}
