package controller;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The channel-number overlay: the digits typed so far and the name of the channel they match. */
public final class DialerController {
    private final TextView view;

    public DialerController(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        view = new TextView(activity);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f);
        view.setBackgroundColor(0xCC000000);
        int pad = (int) (16 * density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        int margin = (int) (32 * density);
        params.setMargins(margin, margin, margin, margin);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
    }

    public void update(String digits, String name) {
        view.setText(name.isEmpty() ? digits : digits + "  " + name);
    }

    public void reset() {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }
}
