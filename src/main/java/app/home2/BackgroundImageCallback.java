package app.home2;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alnotor.launchpadtv.R;
import com.alnotor.launchpadtv.ui.main.MainActivity;

import listeners.ImageLoadListener;
import runtime.Checks;
import support.DataSourceChecks;
import targets.ImageTarget;
import text.StringUtils;
import ui.ToastUtil;

/**
 * Listener for the main screen's background image load; holds the activity and the URI being
 * loaded so the load-start hook can react to that URI.
 */
public final class BackgroundImageCallback implements ImageLoadListener {
    public final MainActivity activity;
    public final String contentUri;

    public BackgroundImageCallback(MainActivity mainActivity, String uri) {
        this.activity = mainActivity;
        this.contentUri = uri;
    }

    @Override
    public final void onResourceReady(Object obj, int dataSource, Object model) {
        Drawable resource = (Drawable) obj;
        Checks.checkParameter(model, "model");
        DataSourceChecks.checkDataSource(dataSource, "dataSource");
    }

    @Override
    public final void onLoadStarted(ImageTarget imageTarget) {
        Checks.checkParameter(imageTarget, "target");
        ImageView imageView = this.activity.backgroundImage;
        // A null backgroundImage means the activity has not bound its views yet, which is treated
        // as an error below.
        if (imageView != null) {
            // Clears the previous image so a stale background is not shown while the new one
            // loads.
            imageView.setImageDrawable(null);
            if (StringUtils.startsWith(this.contentUri, "content://", false)) {
                MainActivity mainActivity = this.activity;
                String string = mainActivity.getString(R.string.background_image_load_error);
                Checks.checkExpression(string, "getString(...)");
                ToastUtil.showToast(mainActivity, string, 1900L);
                return;
            }
            return;
        }
        Checks.throwUninitialized("backgroundImage");
        throw null;
    }
}
