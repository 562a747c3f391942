package com.alnotor.launchpadtv.data.repository;

import android.content.Context;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import storage.DiskCache;

/**
 * Lazily builds a cache location: kind 0 is the news image folder, any other kind is the URL
 * mapping file.
 */
public final class CachePathProvider extends Lambda<File> implements Function0<File> {
    public final int kind;
    public final DiskCache context$delegate;

    public CachePathProvider(DiskCache context, int kind) {
        super(0);
        this.kind = kind;
        this.context$delegate = context;
    }

    @Override
    public final File invoke() {
        DiskCache $context$delegate = this.context$delegate;
        switch (this.kind) {
            case 0:
                // Cache folder for news images, created on first use
                File file2 = new File(((Context) $context$delegate.context).getCacheDir(), "news_images");
                if (!file2.exists()) {
                    // The result of mkdirs is ignored, so callers still get the folder even when
                    // creating it failed.
                    file2.mkdirs();
                }
                return file2;
            default:
                // Only the path is built here; the file itself is not created.
                return new File(((Context) $context$delegate.context).getCacheDir(), "image_url_mapping.txt");
        }
    }
}
