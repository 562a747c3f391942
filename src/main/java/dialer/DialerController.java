package dialer;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnotor.launchpadtv.R;

import views.ViewUtils;

/** The channel-number overlay in the screen's top right corner: the digits typed and the channel they name. */
public final class DialerController {
    public final TextView overlay;

    public DialerController(Activity activity) {
        this.overlay = new TextView(activity);
        this.overlay.setBackgroundResource(R.drawable.card_bg);
        this.overlay.setTextColor(activity.getColor(R.color.text_primary));
        this.overlay.setTextSize(28f);
        this.overlay.setTypeface(Typeface.DEFAULT_BOLD);
        int padding = ViewUtils.dpToPx(this.overlay, 16);
        this.overlay.setPadding(padding, padding / 2, padding, padding / 2);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        params.setMargins(padding, padding * 2, padding * 2, padding);
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(this.overlay, params);
    }

    public void dial(String digits, String name) {
        this.overlay.setText(name.isEmpty() ? digits : digits + "  " + name);
        this.overlay.setVisibility(View.VISIBLE);
    }

    public void hide() {
        this.overlay.setVisibility(View.GONE);
    }
}
