package app.home2;

import adb.AdbContext;
import callbacks.ItemCallback;
import com.alnotor.launchpadtv.data.repository.FetchNewsImageTask;
import com.alnotor.launchpadtv.data.repository.NewsRepository;
import com.alnotor.launchpadtv.domain.model.NewsItem;
import com.alnotor.launchpadtv.ui.main.MainActivity;

import java.util.List;

/**
 * A coroutine step that starts an image lookup for each news item that still has no image.
 */
public final class NewsImageFetcher extends G3.j_2 implements N3.p_2 {
    public final MainActivity activity;

    public NewsImageFetcher(MainActivity mainActivity, E3.d continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final E3.d create(Object obj, E3.d continuation) {
        return new NewsImageFetcher(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        NewsImageFetcher fetcher = (NewsImageFetcher) create((V3.t_2) obj, (E3.d) obj2);
        A3.j_2 unit = A3.j_2.a;
        fetcher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        F3.a_2 coroutineSingletons = F3.a_2.COROUTINE_SUSPENDED;
        P1.a_2.R(obj);
        MainActivity mainActivity = this.activity;
        NewsRepository newsRepository = mainActivity.newsRepository;
        if (newsRepository == null) {
            O3.h_2.h("newsRepository");
            throw null;
        }
        List list = mainActivity.newsItems;
        // Kind 0 of MainDialogLauncher is the news link updater, so each found image is written
        // back through it.
        MainDialogLauncher imageUpdater = new MainDialogLauncher(mainActivity, 0);
        O3.h_2.e(list, "newsItems");
        // Only items without an image are looked up
        for (NewsItem newsItem : (List<NewsItem>) list) {
            if (newsItem.getImageUrl() == null) {
                String link = newsItem.getLink();
                String title = newsItem.getTitle();
                // Each callback carries its own news item, so a result updates only the item it
                // belongs to.
                ItemCallback callback = new ItemCallback(imageUpdater, 2, newsItem);
                AdbContext adbContext = newsRepository.settings;
                adbContext.getClass();
                O3.h_2.e(link, "newsUrl");
                O3.h_2.e(title, "newsTitle");
                FetchNewsImageTask task = new FetchNewsImageTask(adbContext, link, title, callback, null);
                // Each lookup is launched in the repository settings scope rather than this
                // coroutine, so lookups run on their own and this step returns without waiting.
                V3.v_2.l((Y3.e_2) adbContext.scope, null, task, 3);
            }
        }
        return A3.j_2.a;
    }
}
