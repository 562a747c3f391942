package notices;

import java.util.Map;

import kotlin.text.StringsKt;

/** Notice texts: the text of a language. */
public final class NoticeTexts {
    /** The non-blank text for lang, else for "vi", else for "en", else any other; null when none. */
    public static String forLanguage(Map<String, String> texts, String lang) {
        // For example, {"vi": " ", "en": "Hi"} with lang "fr" gives "Hi", because the blank text
        // for "vi" is skipped.
        for (String key : new String[]{lang, "vi", "en"}) {
            String text = texts.get(key);
            if (text != null && !StringsKt.isBlank(text)) {
                return text;
            }
        }
        // The last fallback follows the map's iteration order.
        for (String text : texts.values()) {
            if (text != null && !StringsKt.isBlank(text)) {
                return text;
            }
        }
        return null;
    }
}
