package playback;

import android.media.session.MediaController;
import android.media.session.PlaybackState;

import kotlin.jvm.functions.Function1;

/** How a media session is written in the now-playing log: "package(state)". */
public final class PlayingFormatter {
    public static final Function1<MediaController, CharSequence> transform = controller -> {
        PlaybackState state = controller.getPlaybackState();
        // A missing state is written as 0, which is STATE_NONE; for example "pkg(3)" means
        // playing.
        return controller.getPackageName() + "(" + (state != null ? state.getState() : 0) + ")";
    };
}
