package app.home;

import android.view.View;

import data.PlayingInfo;

/**
 * Click handler carrying a playing item.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int variant;
    public final HomeAdapter owner;
    public final PlayingInfo item;

    public ItemClickListener(HomeAdapter homeAdapter, PlayingInfo playingInfo, int variant) {
        this.variant = variant;
        this.owner = homeAdapter;
        this.item = playingInfo;
    }

    @Override
    public final void onClick(View view) {
        // Every variant currently invokes onLoadMore with the same item.
        switch (this.variant) {
            case 0:
                this.owner.onLoadMore.invoke(this.item);
                break;
            default:
                this.owner.onLoadMore.invoke(this.item);
                break;
        }
    }
}
