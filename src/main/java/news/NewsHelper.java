package news;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.data.repository.NewsRepository;
import com.alnotor.launchpadtv.domain.model.NewsItem;

import java.util.List;

import toast.ToastUtil;

/** Opening a news item: its article link goes to the browser; without one a toast says so. */
public final class NewsHelper {
    /**
     * Only ActivityNotFoundException is caught: when no app can view the link, a toast reports it.
     */
    public static void openNews(Activity activity, NewsItem item, List allNews, NewsRepository repository) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink())));
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(activity, activity.getString(R.string.app_open_failed), 1900L);
        }
    }
}
