/*
 * Takes a location search query and a display function, and launches a LocationSearchTask with
 * them plus the stored repository, host, settings and onDone callback. invoke returns Unit as soon
 * as the task is launched, before any search result exists, so results reach the caller only
 * through show and onDone inside the task.
 */
package app.home;

import com.alnotor.launchpadtv.data.local.SettingsManager;
import com.alnotor.launchpadtv.data.repository.WeatherRepository;

import base.BaseActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Lambda;

public final class SearchQueryHandler extends Lambda implements Function2 {
    public final BaseActivity host;
    public final WeatherRepository repository;
    public final SettingsManager settings;
    public final Function0 onDone;

    public SearchQueryHandler(SettingsManager settingsManager, WeatherRepository repository, BaseActivity host, Function0 onDone) {
        super(2);
        this.host = host;
        this.repository = repository;
        this.settings = settingsManager;
        this.onDone = onDone;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        String query = (String) obj;
        Function1 show = (Function1) obj2;
        // A null query or show throws here, before any coroutine is launched.
        Intrinsics.checkNotNullParameter(query, "query");
        Intrinsics.checkNotNullParameter(show, "show");
        // The search runs on the IO dispatcher within the host's lifecycle scope, so it
        // stops when the host is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(host), Dispatchers.getIO(), CoroutineStart.DEFAULT, new LocationSearchTask(repository, query, host, show, settings, onDone, null));
        return Unit.INSTANCE;
    }
}
