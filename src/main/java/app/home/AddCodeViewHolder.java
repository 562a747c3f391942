/*
 * Holds the label of the store list's trailing add-code row, found once when the holder is built
 * so each bind can set its text without another view search.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotor.launchpadtv.R;

import kotlin.jvm.internal.Intrinsics;

public final class AddCodeViewHolder extends RecyclerView.ViewHolder {
    public final TextView label;

    public AddCodeViewHolder(View itemView) {
        super(itemView);
        View labelView = itemView.findViewById(R.id.store_add_code_text);
        Intrinsics.checkNotNullExpressionValue(labelView, "findViewById(...)");
        this.label = (TextView) labelView;
    }
}
