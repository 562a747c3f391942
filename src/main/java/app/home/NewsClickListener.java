/*
 * Forwards a click on a news view to the adapter's onItemClick with the item captured at
 * construction; the callback is taken from the adapter when the click happens.
 */
package app.home;

import android.view.View;

import com.alnotor.launchpadtv.domain.model.NewsItem;

import kotlin.jvm.internal.Intrinsics;

/**
 * Both kinds run the same action, passing the item to the adapter's onItemClick.
 */
public final class NewsClickListener implements View.OnClickListener {
   public final NewsFeedAdapter adapter;
   public final NewsItem item;
   public final int kind;

   public NewsClickListener(final NewsFeedAdapter adapter, final NewsItem item, final int kind) {
      this.kind = kind;
      this.adapter = adapter;
      this.item = item;
   }

   @Override
   public final void onClick(final View view) {
      switch(this.kind) {
      case 0:
         NewsFeedAdapter feedAdapter = this.adapter;
         // These checks throw if the adapter or item was null, so a bad listener fails on click
         // rather than when built.
         Intrinsics.checkNotNullParameter(feedAdapter, "this$0");
         NewsItem newsItem = this.item;
         Intrinsics.checkNotNullParameter(newsItem, "$item");
         feedAdapter.onItemClick.invoke(newsItem);
         break;
      default:
         feedAdapter = this.adapter;
         Intrinsics.checkNotNullParameter(feedAdapter, "this$0");
         newsItem = this.item;
         Intrinsics.checkNotNullParameter(newsItem, "$item");
         feedAdapter.onItemClick.invoke(newsItem);
      }

   }
}
