package listeners;

import android.view.View;

import app.home.StoreListAdapter;

/** The store row's add-code entry (kind 7): runs the adapter's add-code action. */
public final class AddCodeClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public AddCodeClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * The owner must be a StoreListAdapter, or the click throws a ClassCastException.
     */
    @Override
    public void onClick(View view) {
        ((StoreListAdapter) this.owner).onAddCodeClick.invoke();
    }
}
