package app.home;

import android.content.Context;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.data.local.SettingsManager;
import com.alnotor.launchpadtv.data.repository.WeatherRepository;
import com.alnotor.launchpadtv.data.repository.CityResult;

import base.BaseActivity;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import menu.SectionItem;
import toast.ToastUtil;
import kotlin.ResultKt;

/**
 * Turns the found cities into menu items, each with a listener that saves that city as the
 * weather place, and hands the list to the callback.
 */
public final class CityListJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List items;
    public final BaseActivity context;
    public final Function1 callback;
    public final SettingsManager settingsManager;
    public final WeatherRepository repository;
    public final Function0 onDone;

    /**
     * Arity 2 stands for the scope and the continuation.
     */
    public CityListJob(List items, BaseActivity context, Function1 callback, SettingsManager settingsManager, WeatherRepository repository, Function0 onDone, Continuation completion) {
        super(2, completion);
        this.items = items;
        this.context = context;
        this.callback = callback;
        this.settingsManager = settingsManager;
        this.repository = repository;
        this.onDone = onDone;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The incoming value is ignored. The new instance gets every captured value and the given
        // continuation.
        return new CityListJob(this.items, this.context, this.callback, this.settingsManager, this.repository, this.onDone, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call builds a fresh instance and runs its body with Unit, so no state is shared
        // between calls.
        return ((CityListJob) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure that was passed in from a previous step before doing any work.
        ResultKt.throwOnFailure(result);
        // Elements are cast to CityResult below, so the list must hold only cities.
        List items = this.items;
        // An empty result shows a toast but still hands the empty list to the callback, so the
        // menu is updated anyway.
        if (items.isEmpty()) {
            Context context = this.context;
            String message = context.getString(R.string.weather_no_city);
            ToastUtil.show(context, message, 1900L);
        }

        Iterable iterable = (Iterable) items;
        // Sized to the city count, since there is exactly one menu item per city.
        ArrayList sectionItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator iterator = iterable.iterator();

        while (iterator.hasNext()) {
            CityResult city = (CityResult) iterator.next();
            // The label parts are always name, admin1 and country, in that order. Each part is
            // cast to String before its length is read.
            Iterable parts = (Iterable) CollectionsKt.listOf(new String[]{city.name, city.admin1, city.country});
            ArrayList nonEmptyParts = new ArrayList<>();

            // the label keeps only the non-empty parts
            for (Object part : parts) {
                if (((String) part).length() > 0) {
                    nonEmptyParts.add(part);
                }
            }

            // Parts are joined with ", ", e.g. name "A", empty admin1 and country "x" give "A, x".
            String label = CollectionsKt.joinToString(nonEmptyParts, ", ", "", "", -1, "...", null);
            // host and repository are passed through, though the listener does not keep them.
            CityClickListener listener = new CityClickListener(this.settingsManager, city, this.context, this.repository, this.onDone);
            sectionItems.add(new SectionItem(label, listener));
        }

        // The callback gets one item per city in input order. The list may be empty.
        this.callback.invoke(sectionItems);
        return Unit.INSTANCE;
    }
}
