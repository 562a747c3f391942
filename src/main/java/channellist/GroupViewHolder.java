package channellist;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import app.util.Checks;

import com.alnotor.launchpadtv.R;

// GroupViewHolder binds group header row data.
public final class GroupViewHolder extends RecyclerView.ViewHolder {
    public final TextView arrow;
    public final TextView title;
    public final TextView count;

    /**
     * The layout must contain groupArrow, groupTitle and groupCount as TextViews, or construction
     * fails the null check or the cast.
     */
    public GroupViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.groupArrow);
        Checks.checkNotNullExpression(findViewById, "findViewById(...)");
        this.arrow = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.groupTitle);
        Checks.checkNotNullExpression(findViewById2, "findViewById(...)");
        this.title = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.groupCount);
        Checks.checkNotNullExpression(findViewById3, "findViewById(...)");
        this.count = (TextView) findViewById3;
    }
}
