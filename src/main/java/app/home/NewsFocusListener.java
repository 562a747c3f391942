package app.home;

import android.view.KeyEvent;
import android.view.View;

/** Keys on the news header: left and right follow the chain, down enters the first card of the row. */
public final class NewsFocusListener implements View.OnKeyListener {
    public final FocusChain chain;
    public final HomeAdapter adapter;
    public final NewsSectionHolder holder;

    public NewsFocusListener(FocusChain chain, HomeAdapter adapter, NewsSectionHolder holder) {
        this.chain = chain;
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the press of DPAD_DOWN is handled here. Its release and all other keys go to the
        // chain.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            View first = this.holder.recyclerView.getChildAt(0);
            // When no card is laid out, this returns false and leaves the key unconsumed.
            return first != null && first.requestFocus();
        }
        return this.chain.onKey(view, keyCode, event);
    }
}
