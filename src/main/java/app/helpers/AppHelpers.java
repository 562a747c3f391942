package app.helpers;

import android.content.Context;
import android.content.Intent;

import com.alnotor.launchpadtv.data.local.SettingsManager;
import com.alnotor.launchpadtv.ui.search.SearchActivity;

/** Opening voice search from outside the home screen (the voice key, VoiceSearchActivity). */
public final class AppHelpers {
    private AppHelpers() {
    }

    /**
     * The system assistant's voice search when "use system voice" is on and an assistant takes it,
     * else this app's search screen with its mic.
     */
    public static void startVoiceSearch(Context context) {
        // search_type 1 asks the TV assistant for voice rather than the keyboard.
        Intent intent = new Intent(Intent.ACTION_ASSIST).putExtra("search_type", 1);
        if (!new SettingsManager(context).getUseSystemVoice()
                || intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(context, SearchActivity.class);
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
