package callbacks;

import com.alnotor.launchpadtv.domain.model.NewsItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Kind 2: an article image found for one news item goes on to the updater with that item's link. */
public final class NewsImageCallback implements Function1 {
    public final Function2 updater;
    public final int kind;
    public final NewsItem item;

    public NewsImageCallback(Function2 updater, int kind, NewsItem item) {
        this.updater = updater;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public Object invoke(Object imageUrl) {
        // The updater is called only with a non-empty URL; null or empty ones are dropped.
        if (imageUrl != null && !((String) imageUrl).isEmpty()) {
            // Keyed by the item's link.
            this.updater.invoke(this.item.getLink(), imageUrl);
        }
        // Returns Unit for Kotlin callers that expect a Unit result.
        return Unit.INSTANCE;
    }
}
