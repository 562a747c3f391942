package app.home;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.alnotor.launchpadtv.ui.main.MainActivity;

/** When focus comes back to the header or the hero card, the home list returns to its top so both show whole. */
public final class FocusChangeListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    public final MainActivity activity;

    public FocusChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        RecyclerView list = this.activity.homeList;
        View row = newFocus != null && list != null ? list.findContainingItemView(newFocus) : null;
        // Positions 0 and 1 count as the header and hero card. A row without an adapter position
        // (-1) also passes this test.
        if (row != null && list.getChildAdapterPosition(row) <= 1) {
            list.scrollToPosition(0);
        }
    }
}
