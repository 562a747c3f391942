package channellist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import app.util.Checks;

import com.alnotor.launchpadtv.R;

// ChannelViewHolder caches the views in channel rows.
public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public final TextView number;
    public final TextView initials;
    public final ImageView logo;
    public final TextView name;
    public final TextView group;
    public final TextView favorite;

    /**
     * The layout must provide all six ids with these view types; channelFavorite is a TextView,
     * not an ImageView. A missing id fails the null check.
     */
    public ChannelViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.channelNumber);
        Checks.checkNotNullExpression(findViewById, "findViewById(...)");
        this.number = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.channelInitials);
        Checks.checkNotNullExpression(findViewById2, "findViewById(...)");
        this.initials = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.channelLogo);
        Checks.checkNotNullExpression(findViewById3, "findViewById(...)");
        this.logo = (ImageView) findViewById3;
        View findViewById4 = view.findViewById(R.id.channelName);
        Checks.checkNotNullExpression(findViewById4, "findViewById(...)");
        this.name = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.channelGroup);
        Checks.checkNotNullExpression(findViewById5, "findViewById(...)");
        this.group = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.channelFavorite);
        Checks.checkNotNullExpression(findViewById6, "findViewById(...)");
        this.favorite = (TextView) findViewById6;
    }
}
