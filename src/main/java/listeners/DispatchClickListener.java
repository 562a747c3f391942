package listeners;

import android.view.View;

import app.home.StoreListAdapter;

/** Click listener chosen by kind; kind 7 is the store row's add-code entry. */
public final class DispatchClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public DispatchClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ((StoreListAdapter) this.owner).onAddCodeClick.invoke();
    }
}
