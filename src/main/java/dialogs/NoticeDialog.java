package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alnotor.launchpadtv.R;
import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import model.NoticeButton;
import notices.NoticeContent;

/**
 * A notice's dialog: badge, title, images, bullets (the last one accented when asked) and buttons.
 * A button with a delay counts down its seconds (TaskRunner kind 27) before it can be chosen;
 * choosing a button closes the dialog and runs its action.
 */
public final class NoticeDialog {
    /** The notice dialog last shown, so only one is on screen at a time. */
    public static WeakReference<Dialog> current;

    public final Dialog dialog;
    public final NoticeContent content;
    /** Seconds left per button before it can be chosen. */
    public final int[] countdowns;
    /** The buttons' views, in the order of content.buttons. */
    public final List<TextView> buttonViews = new ArrayList<>();
    /** The countdown's tick while it runs. */
    public Runnable countdownTask;

    public NoticeDialog(Activity activity, NoticeContent content) {
        this.content = content;
        this.dialog = DialogUtils.create(activity, R.layout.dialog_notice, true);
        if (content.badge != null) {
            TextView badge = dialog.findViewById(R.id.notice_badge);
            badge.setText(content.badge);
            badge.setVisibility(View.VISIBLE);
        }
        ((TextView) dialog.findViewById(R.id.notice_title)).setText(content.title);
        LinearLayout images = dialog.findViewById(R.id.notice_images);
        int imageHeight = activity.getResources().getDimensionPixelSize(R.dimen.notice_image_height);
        // Each image loads on its own and fills in when ready; an empty list leaves the box empty.
        for (String url : content.imageUrls) {
            ImageView image = new ImageView(activity);
            image.setAdjustViewBounds(true);
            // Fixed height; adjustViewBounds lets the width follow the image's aspect ratio.
            images.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, imageHeight));
            Glide.with(activity).load(url).into(image);
        }
        LinearLayout bullets = dialog.findViewById(R.id.notice_bullets);
        for (int i = 0; i < content.bullets.size(); i++) {
            TextView bullet = new TextView(activity);
            bullet.setText("• " + content.bullets.get(i));
            bullet.setTextSize(16f);
            // Only with the flag set. A single bullet is the last one and gets the accent.
            boolean accent = content.accentLastBullet && i == content.bullets.size() - 1;
            bullet.setTextColor(ContextCompat.getColor(activity, accent ? R.color.accent : R.color.text_muted));
            bullets.addView(bullet);
        }
        LinearLayout buttons = dialog.findViewById(R.id.notice_buttons);
        // One count per button, at the same index as content.buttons and buttonViews.
        countdowns = new int[content.buttons.size()];
        for (int i = 0; i < countdowns.length; i++) {
            NoticeButton button = content.buttons.get(i);
            // A delay of 0 or less makes the button usable at once.
            countdowns[i] = button.delaySec;
            TextView view = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_notice_button, buttons, false);
            view.setText(buttonText(i));
            if (button.primary) {
                view.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // Copied so the click lambda captures this button's index.
            int index = i;
            view.setOnClickListener(v -> {
                // Clicks while seconds remain do nothing.
                if (countdowns[index] > 0) {
                    return;
                }
                dialog.dismiss();
                button.action.invoke();
            });
            buttons.addView(view);
            buttonViews.add(view);
        }
        // Whoever starts the countdown must post countdownTask on the buttons view, or this cannot
        // remove it. Otherwise ticks would keep updating the closed dialog.
        dialog.setOnDismissListener(d -> {
            if (countdownTask != null) {
                buttons.removeCallbacks(countdownTask);
                countdownTask = null;
            }
        });
    }

    /** Button index's text: its label, with the seconds left while it counts down. */
    public CharSequence buttonText(int index) {
        String label = content.buttons.get(index).label;
        // Once the count reaches 0 the plain label is shown.
        return countdowns[index] > 0 ? dialog.getContext().getString(R.string.notice_button_countdown, label, countdowns[index]) : label;
    }
}
