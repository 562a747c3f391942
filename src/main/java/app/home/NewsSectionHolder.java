/*
 * Holds the news section of the home screen: the feed's RecyclerView plus its header and footer
 * views, looked up once by id from the inflated section layout. The header id is also the up-focus
 * target of the news tiles.
 */
package app.home;

import com.alnotor.launchpadtv.R;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;



public final class NewsSectionHolder extends RecyclerView.ViewHolder {
    public final View footerView;
    public final View headerView;
    public final RecyclerView recyclerView;

    /**
     * Each lookup assumes the layout contains that id; the RecyclerView cast fails if news_list is
     * some other view type.
     */
    public NewsSectionHolder(View view) {
        super(view);
        View listView = view.findViewById(R.id.news_list);
        this.recyclerView = (RecyclerView) listView;
        View header = view.findViewById(R.id.news_header);
        this.headerView = header;
        View footer = view.findViewById(R.id.news_footer);
        this.footerView = footer;
    }
}
