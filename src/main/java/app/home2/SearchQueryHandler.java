package app.home2;

import com.alnotor.launchpadtv.data.local.SettingsManager;
import com.alnotor.launchpadtv.data.repository.AppListRepository;

/**
 * Turns a search query into a background location search, with the show callback for displaying
 * results.
 */
public final class SearchQueryHandler extends O3.i_2 implements N3.p_2 {
    public final f.h_2 host;
    public final AppListRepository repository;
    public final SettingsManager settings;
    public final N3.a_2 onDone;

    public SearchQueryHandler(SettingsManager settingsManager, AppListRepository repository, f.h_2 host, MainActivityAction onDone) {
        super(2);
        this.host = host;
        this.repository = repository;
        this.settings = settingsManager;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        String query = (String) obj;
        N3.l_2 show = (N3.l_2) obj2;
        O3.h_2.e(query, "query");
        O3.h_2.e(show, "show");
        // The search runs on the dispatcher V3.D_2.b within the host's lifecycle scope, so it
        // stops when the host is destroyed.
        V3.v_2.l(androidx.lifecycle.M_2.e(host), V3.D_2.b, new LocationSearchTask(repository, query, host, show, settings, (MainActivityAction) onDone, null), 2);
        return A3.j_2.a;
    }
}
