/*
 * Runs as a coroutine body that, for each news item on MainActivity with no image URL, launches a
 * FetchNewsImageTask in the news image loader's own scope. Each task receives the item's link and
 * title and a NewsImageCallback wrapping a kind 0 MainDialogLauncher. invokeSuspend never
 * suspends: it only launches tasks and returns. The lookups therefore outlive this coroutine and
 * are tied to the loader's scope, not the caller's.
 */
package app.home;

import news.NewsImageLoader;
import callbacks.NewsImageCallback;
import com.alnotor.launchpadtv.data.repository.FetchNewsImageTask;
import com.alnotor.launchpadtv.data.repository.NewsRepository;
import com.alnotor.launchpadtv.domain.model.NewsItem;
import com.alnotor.launchpadtv.ui.main.MainActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;


public final class NewsImageFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public NewsImageFetcher(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NewsImageFetcher(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a fresh instance and runs its body directly. Since the body never
        // suspends, returning Unit here is its real result.
        NewsImageFetcher fetcher = (NewsImageFetcher) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        fetcher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, this rethrows it before any work starts.
        ResultKt.throwOnFailure(obj);
        MainActivity mainActivity = this.activity;
        NewsRepository newsRepository = mainActivity.newsRepository;
        // newsRepository is a late-initialised field, and its absence throws
        // UninitializedPropertyAccessException.
        if (newsRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("newsRepository");
            throw null;
        }
        List list = mainActivity.newsItems;
        MainDialogLauncher imageUpdater = new MainDialogLauncher(mainActivity, 0);
        Intrinsics.checkNotNullParameter(list, "newsItems");
        // Only items without an image are looked up
        for (NewsItem newsItem : (List<NewsItem>) list) {
            if (newsItem.getImageUrl() == null) {
                String link = newsItem.getLink();
                String title = newsItem.getTitle();
                NewsImageCallback callback = new NewsImageCallback(imageUpdater, 2, newsItem);
                NewsImageLoader imageLoader = newsRepository.newsImages;
                Intrinsics.checkNotNullParameter(link, "newsUrl");
                Intrinsics.checkNotNullParameter(title, "newsTitle");
                FetchNewsImageTask task = new FetchNewsImageTask(imageLoader, link, title, callback, null);
                // Each lookup is a separate coroutine, so one failed item does not stop the loop
                // from launching the rest.
                BuildersKt.launch(imageLoader.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
            }
        }
        return Unit.INSTANCE;
    }
}
