package app.home2;

import com.alnotor.launchpadtv.ui.main.MainActivity;

import java.util.List;

/**
 * A coroutine step that copies the loaded channel list and its expanded state into the activity.
 */
public final class NewsLoader extends G3.j_2 implements N3.p_2 {
    public final MainActivity activity;
    public final List items;
    public final O3.k_2 updatedRef;

    public NewsLoader(MainActivity mainActivity, List list, O3.k_2 updatedRef, E3.d continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.items = list;
        this.updatedRef = updatedRef;
    }

    @Override
    public final E3.d create(Object obj, E3.d continuation) {
        return new NewsLoader(this.activity, this.items, this.updatedRef, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance is built for each call so captured state is not shared between runs;
        // the body never suspends.
        NewsLoader loader = (NewsLoader) create((V3.t_2) obj, (E3.d) obj2);
        A3.j_2 unit = A3.j_2.a;
        loader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        F3.a_2 coroutineSingletons = F3.a_2.COROUTINE_SUSPENDED;
        P1.a_2.R(obj);
        MainActivity mainActivity = this.activity;
        mainActivity.iptvChannels = items;
        mainActivity.iptvExpanded = updatedRef.a;
        // The home list is rebuilt only while the apps tab is selected; otherwise the new data
        // waits for the next build.
        if (mainActivity.appsTabSelected) {
            mainActivity.buildHomeList(mainActivity.newsItems, mainActivity.quickAccessApps);
        }
        return A3.j_2.a;
    }
}
