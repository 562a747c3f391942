package store;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.alnotor.launchpadtv.data.remote.StoreAppDto;

import java.util.Locale;

/** The text under a store app's name: version, size and store on a bold line, then its description. */
public final class StoreDescriptions {
    public static SpannableStringBuilder build(Context context, StoreAppDto app, String storeName, boolean showStore) {
        SpannableStringBuilder text = new SpannableStringBuilder("v" + app.getVersion());
        Long size = app.getSizeBytes();
        // Shown only when known and positive, in MiB: 3145728 bytes shows "3.0 MB". Locale.US
        // keeps the decimal point.
        if (size != null && size > 0) {
            text.append(String.format(Locale.US, " · %.1f MB", size / 1048576.0));
        }
        if (showStore && storeName != null && !storeName.isEmpty()) {
            text.append(" · ").append(storeName);
        }
        // The exclusive span covers only the text so far, so the description appended after stays
        // plain.
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String description = app.getDescription();
        if (description != null && !description.isEmpty()) {
            text.append("\n").append(description);
        }
        return text;
    }
}
