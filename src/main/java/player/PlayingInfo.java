package player;

import android.graphics.Bitmap;

/** What another app is playing, as the home screen's hero card shows it. */
public final class PlayingInfo {
    public final String title;
    public final String artist;
    public final String appLabel;
    public final String packageName;
    public final boolean playing;
    public final Bitmap art;

    /**
     * Fields hold what is given: the bitmap is shared, not copied, so it must stay unrecycled
     * while shown.
     */
    public PlayingInfo(String title, String artist, String appLabel, String packageName, boolean playing, Bitmap art) {
        this.title = title;
        this.artist = artist;
        this.appLabel = appLabel;
        this.packageName = packageName;
        this.playing = playing;
        this.art = art;
    }
}
