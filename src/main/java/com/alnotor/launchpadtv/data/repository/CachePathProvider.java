/*
 * Resolves one of two paths under the app cache directory, chosen by kind: 0 gives the news_images
 * folder and any other value gives the image_url_mapping.txt file, both rebuilt from the DiskCache
 * context on each call.
 */
package com.alnotor.launchpadtv.data.repository;


import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import storage.DiskCache;

public final class CachePathProvider extends Lambda<File> implements Function0<File> {
    public final int kind;
    public final DiskCache cache;

    public CachePathProvider(DiskCache cache, int kind) {
        super(0);
        this.kind = kind;
        this.cache = cache;
    }

    @Override
    public final File invoke() {
        // Only kind 0 creates anything on disk; the mapping file path is returned without being
        // created, so readers must handle a missing file.
        switch (this.kind) {
            case 0:
                // Cache folder for news images, created on first use
                File folder = new File(this.cache.context.getCacheDir(), "news_images");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                return folder;
            default:
                return new File(this.cache.context.getCacheDir(), "image_url_mapping.txt");
        }
    }
}
