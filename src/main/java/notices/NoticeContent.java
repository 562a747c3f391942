package notices;

import java.util.List;

import model.NoticeButton;

/** What a notice dialog shows: its texts, already picked for the language, its images and its buttons. */
public final class NoticeContent {
    public final String title;
    public final List<String> bullets;
    public final boolean accentLastBullet;
    public final String badge;
    public final List<String> imageUrls;
    public final List<NoticeButton> buttons;

    /**
     * The lists are stored as given, not copied.
     */
    public NoticeContent(String title, List<String> bullets, boolean accentLastBullet, String badge, List<String> imageUrls, List<NoticeButton> buttons) {
        this.title = title;
        this.bullets = bullets;
        this.accentLastBullet = accentLastBullet;
        this.badge = badge;
        this.imageUrls = imageUrls;
        this.buttons = buttons;
    }
}
