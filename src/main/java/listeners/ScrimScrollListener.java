package listeners;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alnotor.launchpadtv.R;

/**
 * Kind 1: while the home list is scrolled away from its top, the content section darkens the
 * wallpaper behind the rows so their text stays readable.
 */
public final class ScrimScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final View contentSection;

    public ScrimScrollListener(int kind, View contentSection) {
        this.kind = kind;
        this.contentSection = contentSection;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // canScrollVertically(-1) is false only when nothing lies above, that is, at the top.
        boolean atTop = !recyclerView.canScrollVertically(-1);
        // 0 is a fully transparent colour, so the wallpaper shows through at the top. RecyclerView
        // also calls this with 0, 0 after a layout, which sets the scrim without any scrolling.
        this.contentSection.setBackgroundColor(atTop ? 0 : ContextCompat.getColor(recyclerView.getContext(), R.color.home_scrim));
    }
}
