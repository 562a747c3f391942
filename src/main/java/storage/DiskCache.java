package storage;

import android.content.Context;

import com.alnotor.launchpadtv.data.repository.CachePathProvider;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

/**
 * The news-image cache: copies of article images in cacheDir/news_images and the article URL to
 * image URL map, kept in cacheDir/image_url_mapping.txt as one "article URL, tab, image URL" line
 * each.
 */
public final class DiskCache {
    public final Context context;
    public final Map<String, String> entries = new LinkedHashMap<>();
    public final Lazy<File> cacheDir = LazyKt.lazy(new CachePathProvider(this, 0));
    public final Lazy<File> mappingFile = LazyKt.lazy(new CachePathProvider(this, 1));

    public DiskCache(Context context) {
        this.context = context;
        // The mapping is read once here; later changes live only in entries until save.
        File file = mappingFile.getValue();
        if (file.exists()) {
            try {
                for (String line : FilesKt.readLines(file, Charsets.UTF_8)) {
                    int tab = line.indexOf('\t');
                    // tab > 0 skips lines with no tab or an empty key. Only the first tab splits,
                    // so a value may hold tabs.
                    if (tab > 0) {
                        // A repeated key keeps its last value, at the place the key first
                        // appeared.
                        entries.put(line.substring(0, tab), line.substring(tab + 1));
                    }
                }
            } catch (Exception e) {
                // A read error keeps the entries read up to that point.
                e.printStackTrace();
            }
        }
    }

    /** Writes the whole map to the mapping file. */
    public static void save(DiskCache cache) throws IOException {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : cache.entries.entrySet()) {
            text.append(entry.getKey()).append('\t').append(entry.getValue()).append('\n');
        }
        // Replaces the whole file. Keys must hold no tab or newline, and values no newline, to
        // read back the same.
        FilesKt.writeText(cache.mappingFile.getValue(), text.toString(), Charsets.UTF_8);
    }
}
