package app.imagepicker;

import java.util.ArrayList;

import runtime.Checks;

/**
 * Applies one search page on the grid's thread, dropping it if the view is gone, the dialog closed
 * or the query changed meanwhile.
 */
public final class SearchResultUpdater implements Runnable {
    public final HostFragment picker;
    public final String query;
    public final SearchResult result;
    public final int page;
    public final int columns;

    public SearchResultUpdater(HostFragment picker, String query, SearchResult result, int page, int columns) {
        this.picker = picker;
        this.query = query;
        this.result = result;
        this.page = page;
        this.columns = columns;
    }

    @Override
    public final void run() {
        HostFragment hostFragment;
        String query;
        ArrayList<ImageRef> items;
        SearchResult searchResult;
        String title;
        String message;
        int columnCount;

        hostFragment = this.picker;
        query = this.query;
        // Cleared before the early returns so a stale or discarded response still ends the loading
        // state.
        hostFragment.loading = false;

        if (hostFragment.content == null) return;

        if (hostFragment.dialog == null) {
            Checks.throwUninitialized("dialog");
            throw null;
        }

        // Guards against late responses: only the query currently shown may append images.
        if (!hostFragment.dialog.isShowing() || !Checks.equal(hostFragment.currentQuery, query)) {
            return;
        }

        items = hostFragment.images;
        searchResult = this.result;
        if (searchResult != null) {
            // Page and hasMore advance only on success, so a failed load keeps the previous paging
            // state.
            hostFragment.page = this.page;
            hostFragment.hasMore = searchResult.hasMore;
            // Appends rather than replaces, so images accumulates across pages of the same query.
            items.addAll(((SearchResult) searchResult).images);
        }

        title = hostFragment.title;
        message = hostFragment.context.getString(2131886536);
        Checks.checkValue(message, "getString(...)");
        hostFragment.setHeader(title, message);

        // Empty covers both a first page with no hits and a failed first load.
        if (items.isEmpty()) {
            message = hostFragment.context.getString(2131886533);
            Checks.checkValue(message, "getString(...)");
            hostFragment.showMessage(message);
        } else {
            ArrayList<ListItem2> listItems = new ArrayList<>();
            for (ImageRef ref : items) {
                com.alnotor.launchpadtv.data.repository.PickWallpaperAction action =
                        new com.alnotor.launchpadtv.data.repository.PickWallpaperAction(hostFragment, 12, ref);
                listItems.add(new ListItem2(null, ref, action));
            }

            // The load-more entry is always last, after every image entry.
            if (hostFragment.hasMore) {
                String loadMoreLabel = hostFragment.context.getString(2131886530);
                listItems.add(new ListItem2(loadMoreLabel, null, new PickerAction(hostFragment, 0)));
            }

            columnCount = this.columns;
            HostFragment.showItems(hostFragment, listItems, 5, 0, columnCount, 4);
        }
    }
}
