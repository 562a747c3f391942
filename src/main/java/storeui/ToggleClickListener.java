package storeui;

import android.content.Context;
import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.BooleanRef;

import views.ViewUtils;

/** A toggle row's click (kind 1): flips the state, shows it on the track and thumb, tells the listener. */
public final class ToggleClickListener implements View.OnClickListener {
    private final BooleanRef checked;
    private final Function1 listener;
    private final View track;
    private final View thumb;
    private final Context context;

    public ToggleClickListener(BooleanRef checked, Function1 listener, View track, View thumb, Context context, int kind) {
        this.checked = checked;
        this.listener = listener;
        this.track = track;
        this.thumb = thumb;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // The shared ref flips first, so the track, the thumb and the listener all see the new
        // state.
        checked.element = !checked.element;
        track.setActivated(checked.element);
        // Checked slides the thumb 17 dp (25.5 px at density 1.5). Unchecked returns it to 0. Both
        // take 150 ms.
        thumb.animate().translationX(checked.element ? ViewUtils.dpToPxFloat(context, 17) : 0.0f).setDuration(150L).start();
        // A null listener only skips the callback.
        if (listener != null) {
            listener.invoke(checked.element);
        }
    }
}
