/*
 * One page of search results, plus a flag saying whether a further page can be requested.
 */
package app.imagepicker;

import java.util.List;

public final class SearchResult {
    public final List images;
    public final boolean hasMore;

    public SearchResult(List images, boolean hasMore) {
        this.images = images;
        this.hasMore = hasMore;
    }
}
