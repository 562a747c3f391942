/*
 * Applies one of three actions to a single text view, chosen by kind, and keeps no other state, so
 * its effect depends only on the view's state when it runs. Kind 0 and any value above 2 both just
 * request focus.
 */
package channellist;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import kotlin.jvm.internal.Intrinsics;

// ViewActionTask runs an action on a text view: focus it, tint its drawables with its text color,
// or remove it from its frame.
public final class ViewActionTask implements Runnable {
    public final int kind;
    public final TextView target;

    public ViewActionTask(TextView target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.target.requestFocus();
                return;
            case 1:
                TextView textView = this.target;
                // The tint uses the text color in effect when the task runs, and applies that one
                // color to every drawable state.
                TextViewCompat.setCompoundDrawableTintList(textView, ColorStateList.valueOf(textView.getCurrentTextColor()));
                return;
            case 2:
                View view = this.target;
                Intrinsics.checkNotNullParameter(view, "$pill");
                ViewParent parent = view.getParent();
                // A parent that is not a FrameLayout, or no parent at all, leaves the view in
                // place.
                ViewGroup viewGroup = parent instanceof FrameLayout ? (FrameLayout) parent : null;
                if (viewGroup != null) {
                    viewGroup.removeView(view);
                    return;
                }
                return;
            default:
                View focusTarget = this.target;
                Intrinsics.checkNotNullParameter(focusTarget, "$target");
                focusTarget.requestFocus();
                return;
        }
    }
}
