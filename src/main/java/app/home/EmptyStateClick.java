package app.home;

import android.view.View;

/** A section's empty-state action: without a server it opens the settings, else it reloads everything. */
public final class EmptyStateClick implements View.OnClickListener {
    public final int kind;
    public final HomeAdapter adapter;
    public final boolean noServer;

    public EmptyStateClick(int kind, HomeAdapter adapter, boolean noServer) {
        this.kind = kind;
        this.adapter = adapter;
        this.noServer = noServer;
    }

    @Override
    public void onClick(View view) {
        // noServer is fixed when the listener is made, so the choice does not recheck the current
        // settings.
        if (this.noServer) {
            this.adapter.onSettingsClick.invoke();
        } else {
            this.adapter.onReloadAll.invoke();
        }
    }
}
