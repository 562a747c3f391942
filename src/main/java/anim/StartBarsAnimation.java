package anim;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.LinearLayout;

import com.alnotor.launchpadtv.R;

/** Kind 13: starts the now-playing bars, each bar bouncing a little after the previous one. */
public final class StartBarsAnimation implements Runnable {
    public final int kind;
    public final LinearLayout bars;

    public StartBarsAnimation(int kind, LinearLayout bars) {
        this.kind = kind;
        this.bars = bars;
    }

    @Override
    public void run() {
        for (int i = 0; i < this.bars.getChildCount(); i++) {
            View bar = this.bars.getChildAt(i);
            if (bar.getTag(R.id.rootLayout) != null) {
                continue;
            }
            bar.setPivotY(bar.getHeight());
            ObjectAnimator animator = ObjectAnimator.ofFloat(bar, "scaleY", 0.3f, 1.0f);
            animator.setDuration(420L);
            animator.setStartDelay(i * 140L);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            bar.setTag(R.id.rootLayout, animator);
            animator.start();
        }
    }
}
