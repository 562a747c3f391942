/*
 * Applies a finished search page to the picker; SearchTask posts it to the grid. It clears the
 * loading flag, then drops the result if the content is gone, the dialog is hidden or the query
 * has changed. A non-null result sets the page and hasMore and appends its images. The header is
 * then refreshed, and either an empty message or the full entry list is shown. The list ends with
 * a load-more row when more pages exist.
 */
package app.imagepicker;

import com.alnotor.launchpadtv.R;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class SearchResultUpdater implements Runnable {
    public final ImagePicker picker;
    public final String query;
    public final SearchResult result;
    public final int page;
    public final int pageSize;

    public SearchResultUpdater(ImagePicker picker, String query, SearchResult result, int page, int pageSize) {
        this.picker = picker;
        this.query = query;
        this.result = result;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public final void run() {
        ImagePicker picker;
        String query;
        ArrayList<ImageRef> items;
        SearchResult searchResult;
        String title;
        String message;
        int pageSize;

        picker = this.picker;
        query = this.query;
        // Cleared before any early return, so the flag resets even when the result is thrown away.
        picker.loading = false;

        if (picker.content == null) return;

        if (picker.dialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialog");
            throw null;
        }

        // A late reply for "cats" after the query changed to "dogs" returns here, so it cannot
        // append to the new list.
        if (!picker.dialog.isShowing() || !Intrinsics.areEqual(picker.currentQuery, query)) {
            return;
        }

        items = picker.images;
        searchResult = this.result;
        // A null result comes from a failed request. It leaves page and hasMore unchanged but
        // still redraws the images already loaded.
        if (searchResult != null) {
            picker.page = this.page;
            picker.hasMore = searchResult.hasMore;
            items.addAll(searchResult.images);
        }

        title = picker.title;
        message = picker.context.getString(R.string.picker_results_message);
        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
        picker.setHeader(title, message);

        // The check covers all images gathered across pages, not just this page. A failed second
        // page still shows the first page's images.
        if (items.isEmpty()) {
            message = picker.context.getString(R.string.picker_no_images);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            picker.showMessage(message);
        } else {
            ArrayList<PickerEntry> entries = new ArrayList<>();
            // Each image becomes an untitled entry whose payload is the ImageRef and whose action
            // is a wallpaper pick for it.
            for (ImageRef ref : items) {
                com.alnotor.launchpadtv.data.repository.PickWallpaperAction action =
                        new com.alnotor.launchpadtv.data.repository.PickWallpaperAction(picker, 12, ref);
                entries.add(new PickerEntry(null, ref, action));
            }

            if (picker.hasMore) {
                String loadMoreLabel = picker.context.getString(R.string.picker_load_more);
                entries.add(new PickerEntry(loadMoreLabel, null, new PickerAction(picker, 0)));
            }

            pageSize = this.pageSize;
            // The whole list is rebuilt from every image loaded so far, not only the new page.
            ImagePicker.showItems(picker, entries, 5, 0, pageSize);
        }
    }
}
