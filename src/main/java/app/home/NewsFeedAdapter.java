/*
 * Builds a magazine-style news feed for a RecyclerView from a flat list of news items. setItems
 * groups the items into blocks of three kinds: a large tile, a medium tile, and a vertical list of
 * entries that may or may not show thumbnails. It then uses DiffUtil to notify the view of
 * changes. getItemViewType and onCreateViewHolder agree on the codes 0, 1 and 2 for these kinds.
 * Both tile kinds are bound by bindNewsItem. A list row is filled at bind time with as many
 * inflated entries as fit its fixed height. Every tile and entry gets a NewsClickListener carrying
 * its item.
 */
package app.home;

import com.alnotor.launchpadtv.R;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import kotlin.collections.CollectionsKt;
import com.alnotor.launchpadtv.domain.model.NewsItem;
import com.alnotor.launchpadtv.domain.model.NewsItemKt;
import kotlin.jvm.functions.Function1;
import views.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import rows.RowHelpers;

public final class NewsFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only this callback is kept; the tile and entry listeners are created with this adapter and
     * can reach it.
     */
    public final Function1 onItemClick;

    /**
     * Holds NewsBlock values built by setItems; it starts empty, so getItemCount is 0 until the
     * first setItems call.
     */
    public List items;

    public NewsFeedAdapter(Function1 onItemClick, Function1 onRelatedClick) {
        this.onItemClick = onItemClick;
        this.items = CollectionsKt.emptyList();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Large blocks map to 0, medium blocks to 1 and list blocks to 2, the same codes
        // onCreateViewHolder switches on.
        NewsBlock newsBlock = (NewsBlock) this.items.get(position);
        if (newsBlock instanceof LargeNewsBlock) {
            return 0;
        }
        if (newsBlock instanceof MediumNewsBlock) {
            return 1;
        }
        if (newsBlock instanceof ListNewsBlock) {
            return 2;
        }
        // Reached only if a NewsBlock of some other kind is present.
        throw new kotlin.NoWhenBranchMatchedException();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        RowHelpers.resetScale(view);
        NewsBlock newsBlock = (NewsBlock) this.items.get(position);
        if (newsBlock instanceof LargeNewsBlock) {
            bindNewsItem((TileHolder) holder, ((LargeNewsBlock) newsBlock).item);
        } else if (newsBlock instanceof MediumNewsBlock) {
            bindNewsItem((TileHolder) holder, ((MediumNewsBlock) newsBlock).item);
        } else if (newsBlock instanceof ListNewsBlock) {
            RowHolder rowHolder = (RowHolder) holder;
            ListNewsBlock listBlock = (ListNewsBlock) newsBlock;
            LinearLayout row = rowHolder.row;
            // A recycled row can still hold the entries of the block it showed before, so it is
            // emptied before it is refilled.
            row.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(row.getContext());
            Resources resources = row.getContext().getResources();
            int paddingTop = row.getPaddingTop();
            int verticalPadding = paddingTop + row.getPaddingBottom();
            int paddingStart = row.getPaddingStart();
            int horizontalPadding = paddingStart + row.getPaddingEnd();
            // The row's content area is the fixed dimension minus padding; for example, a 300 px
            // row with 10 px top and bottom padding leaves 280 px for entries.
            int height = resources.getDimensionPixelSize(R.dimen.news_list_row_height) - verticalPadding;
            int width = resources.getDimensionPixelSize(R.dimen.news_list_row_width) - horizontalPadding;
            int usedHeight = 0;
            Iterator iterator = listBlock.items.iterator();
            while (iterator.hasNext()) {
                NewsItem newsItem = (NewsItem) iterator.next();
                View entryView = inflater.inflate(R.layout.item_news_list_entry, row, false);
                ImageView thumbnail = (ImageView) entryView.findViewById(R.id.news_entry_thumb);
                thumbnail.setClipToOutline(true);
                ((TextView) entryView.findViewById(R.id.news_entry_source)).setText(NewsItemKt.getSourceAndTime(newsItem));
                ((TextView) entryView.findViewById(R.id.news_entry_title)).setText(newsItem.getTitle());
                if (listBlock.withThumb) {
                    String imageUrl = newsItem.getImageUrl();
                    if (imageUrl != null && imageUrl.length() != 0) {
                        thumbnail.setVisibility(View.VISIBLE);

                        Glide.with(thumbnail).load(newsItem.getImageUrl()).centerCrop().placeholder(R.drawable.news_placeholder).into(thumbnail);
                    } else {
                        // Keep the thumbnail slot but clear any image still bound to it
                        thumbnail.setVisibility(View.VISIBLE);
                        Glide.with(thumbnail).clear(thumbnail);
                        thumbnail.setImageDrawable(null);
                    }
                } else {
                    thumbnail.setVisibility(View.GONE);
                }
                // List entries use listener variant 1, while tiles in bindNewsItem use variant 0.
                entryView.setOnClickListener(new NewsClickListener(this, newsItem, 1));
                RowHelpers.resetScale(entryView);
                // The width is fixed to the content width and the height left unspecified, so
                // getMeasuredHeight gives the entry's natural height for the fit check below.
                entryView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // Stop once the row's height is used up, but always keep at least one entry
                if (usedHeight + entryView.getMeasuredHeight() > height && row.getChildCount() > 0) {
                    break;
                }
                usedHeight += entryView.getMeasuredHeight();
                row.addView(entryView);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Code 0 inflates a large tile and 1 a medium tile; any other code gives a list row, which
        // gets no focus effect or up-focus target here.
        if (viewType != 0) {
            if (viewType != 1) {
                view = inflater.inflate(R.layout.item_news_list, parent, false);
                viewHolder = new RowHolder(view);
            } else {
                view = inflater.inflate(R.layout.item_news_medium, parent, false);
                viewHolder = new TileHolder(view);
                ViewUtils.applyFocusEffect(view);
                // Pressing up from a tile moves focus to the news header view.
                view.setNextFocusUpId(R.id.news_header);
            }
        } else {
            view = inflater.inflate(R.layout.item_news_large, parent, false);
            viewHolder = new TileHolder(view);
            ViewUtils.applyFocusEffect(view);
            view.setNextFocusUpId(R.id.news_header);
        }

        return viewHolder;
    }

    /**
     * Binds a large or medium tile; the title is limited to three lines when an image is shown and
     * seven when it is not.
     */
    public final void bindNewsItem(TileHolder tileHolder, NewsItem newsItem) {
        View view = tileHolder.itemView;
        view.setClipToOutline(true);
        ImageView imageView = tileHolder.image;
        imageView.setClipToOutline(true);
        TextView titleView = tileHolder.title;
        titleView.setMaxLines(3);
        String sourceAndTime = NewsItemKt.getSourceAndTime(newsItem);
        tileHolder.source.setText(sourceAndTime);
        titleView.setText(newsItem.getTitle());
        String url = newsItem.getImageUrl();
        if (url != null && url.length() != 0) {
            imageView.setVisibility(View.VISIBLE);
            String imageUrl = newsItem.getImageUrl();
            Glide.with(imageView).load(imageUrl).centerCrop().placeholder(R.drawable.news_placeholder).into(imageView);
        } else {
            // Without an image the title gets the extra room
            imageView.setVisibility(View.GONE);
            titleView.setMaxLines(7);
        }
        // A new listener is set on every bind, replacing the one left by the item the recycled
        // view showed before.
        view.setOnClickListener(new NewsClickListener(this, newsItem, 0));
    }

    /**
     * Rebuilds the block list from scratch; an empty input gives an empty feed.
     */
    public final void setItems(List newsItems) {
        List oldItems = this.items;
        ArrayList blocks = new ArrayList();
        int i = 0;
        // Every chunk of 10 items becomes: large item, list of up to 4 with thumbnails,
        // medium item, list of up to 4 without thumbnails
        while (i < newsItems.size()) {
            // For example, with 13 items the first chunk covers items 0 to 9 and the second covers
            // 10 to 12.
            List chunk = CollectionsKt.take(CollectionsKt.drop(newsItems, i), 10);

            if (chunk.isEmpty()) break;

            i += 10;

            // In the 13-item example, the second chunk yields a large tile for item 10 and a
            // thumbnail list for items 11 and 12. It has no index 5, so no medium tile and no
            // plain list follow, which gives six blocks in total.
            NewsItem tileItem = (NewsItem) CollectionsKt.getOrNull(chunk, 0);
            if (tileItem != null) {
                blocks.add(new LargeNewsBlock(tileItem));
            }

            List afterFirst = CollectionsKt.drop(chunk, 1);
            List listChunk = CollectionsKt.take(afterFirst, 4);

            // XOR with true negates isEmpty, so a non-empty list is kept and an empty one becomes
            // null.
            if (((Collection) listChunk).isEmpty() ^ true) {
            } else {
                listChunk = null;
            }
            if (listChunk != null) {
                blocks.add(new ListNewsBlock(listChunk, true));
            }
            // Index 5 of the chunk is the item right after the first list's four slots.
            tileItem = (NewsItem) CollectionsKt.getOrNull(chunk, 5);
            if (tileItem != null) {
                blocks.add(new MediumNewsBlock(tileItem));
            }

            List afterMedium = CollectionsKt.drop(chunk, 6);
            List plainChunk = CollectionsKt.take(afterMedium, 4);
            if (!((Collection) plainChunk).isEmpty()) {
                listChunk = plainChunk;
            } else {
                listChunk = null;
            }
            // A chunk with fewer than seven items adds no plain list.
            if (listChunk == null) continue;
            blocks.add(new ListNewsBlock(listChunk, false));
        }

        this.items = blocks;

        // The previous blocks are compared with the new ones so that only the changed positions
        // are redrawn, not the whole list.
        DiffUtil.calculateDiff(new ListDiffCallback(oldItems, this, 0)).dispatchUpdatesTo(this);
    }
}
