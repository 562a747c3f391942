/*
 * Starts a store reload on a click, launched in the activity's lifecycle scope on the IO
 * dispatcher so that it ends with the activity. Force is passed as true, and StoreLoadCoroutine
 * then fills the shared item list, the picker adapter and the title.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import com.alnotor.launchpadtv.data.repository.StoreRepository;
import com.alnotor.launchpadtv.ui.main.MainActivity;

import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.Dispatchers;

/** Kind 0: the store picker's refresh button loads the stores again, past their cached copies. */
public final class StoreActionClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final StoreRepository repository;
    public final TextView title;
    public final Ref.ObjectRef itemsRef;
    public final Ref.ObjectRef adapterRef;
    public final int kind;

    public StoreActionClickListener(MainActivity activity, StoreRepository repository, TextView title, Ref.ObjectRef itemsRef, Ref.ObjectRef adapterRef, int kind) {
        this.activity = activity;
        this.repository = repository;
        this.title = title;
        this.itemsRef = itemsRef;
        this.adapterRef = adapterRef;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Both refs are passed on without being read here, so the coroutine uses whatever adapter
        // adapterRef holds when it publishes.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                new StoreLoadCoroutine(this.repository, this.title, this.activity, this.itemsRef, this.adapterRef, true));
    }
}
