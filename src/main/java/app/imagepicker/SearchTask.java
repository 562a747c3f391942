/*
 * Fetches one page of images for a query and posts the outcome to the grid as a
 * SearchResultUpdater. Any throwable from searchImages is wrapped as a Kotlin Result failure and
 * logged with the tag "ImagePicker". The failure then reaches the updater as a null result.
 */
package app.imagepicker;

import android.util.Log;
import android.view.View;

import kotlin.Result.Failure;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

public final class SearchTask implements Runnable {
    public final ImagePicker picker;
    public final String query;
    public final int page;
    public final int pageSize;

    public SearchTask(ImagePicker picker, String query, int page, int pageSize) {
        this.picker = picker;
        this.query = query;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public final void run() {
        SearchResult result;
        Throwable throwable;

        int currentPage = page;
        Object outcome;
        try {
            outcome = picker.searchImages(currentPage, query);
        } catch (Throwable e) {
            // Catching Throwable turns every error into a failure value, so nothing escapes run().
            outcome = ResultKt.createFailure(e);
        }

        result = null;
        throwable = outcome instanceof Failure ? ((Failure) outcome).exception : null;
        if (throwable != null) {
            Log.w("ImagePicker", "tải ảnh hỏng", throwable);
        } else if (!(outcome instanceof Failure)) {
            result = (SearchResult) outcome;
        }

        View gridView = picker.grid;
        if (gridView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("grid");
            throw null;
        }
        // The updater is posted even after a failure, so its loading flag reset still happens. The
        // page number goes along so the picker records which page arrived.
        gridView.post(new SearchResultUpdater(picker, query, result, currentPage, pageSize));
    }
}
