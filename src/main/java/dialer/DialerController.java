/*
 * Builds a single TextView when constructed and adds it straight away to the activity's content
 * frame. dial rewrites the text and re-adds the view if hide took it out. Both use the same saved
 * layout params, so the overlay comes back in the same place.
 */
package dialer;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnotor.launchpadtv.R;

import views.ViewUtils;

/**
 * The channel-number overlay in the screen's top right corner: the digits typed and the channel they
 * name. Hidden, it leaves the screen; the next digits bring it back.
 */
public class DialerController {
    public final TextView overlay;
    /**
     * The frame and the params are kept so that dial can re-add the same overlay after hide.
     */
    private final FrameLayout content;
    private final FrameLayout.LayoutParams params;

    public DialerController(Activity activity) {
        this.overlay = new TextView(activity);
        this.overlay.setBackgroundResource(R.drawable.card_bg);
        this.overlay.setTextColor(activity.getColor(R.color.text_primary));
        this.overlay.setTextSize(28f);
        this.overlay.setTypeface(Typeface.DEFAULT_BOLD);
        // Sixteen dp turned into pixels. The vertical padding is half of that.
        int padding = ViewUtils.dpToPx(this.overlay, 16);
        this.overlay.setPadding(padding, padding / 2, padding, padding / 2);
        this.params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        // The top and end margins are twice the padding, which keeps the overlay away from the top
        // right corner.
        this.params.setMargins(padding, padding * 2, padding * 2, padding);
        this.content = activity.findViewById(android.R.id.content);
        this.content.addView(this.overlay, this.params);
    }

    public void dial(String digits, String name) {
        // An empty name shows just the digits, for example "12"; otherwise there are two spaces
        // between, as in "12  News". The name must not be null.
        this.overlay.setText(name.isEmpty() ? digits : digits + "  " + name);
        // The parent is null only after hide. Adding a view that already has a parent throws
        // IllegalStateException.
        if (this.overlay.getParent() == null) {
            this.content.addView(this.overlay, this.params);
        }
    }

    public void hide() {
        this.content.removeView(this.overlay);
    }
}
