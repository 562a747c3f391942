package com.alnotor.launchpadtv.data.repository;

import android.content.Context;

import java.io.File;

/**
 * Lazily builds a cache location: kind 0 is the news image folder, any other kind is the URL
 * mapping file.
 */
public final class CachePathProvider extends O3.i_2 implements N3.a_2 {
    public final int kind;
    public final J0.b_2 context$delegate;

    public CachePathProvider(J0.b_2 context, int kind) {
        super(0);
        this.kind = kind;
        this.context$delegate = context;
    }

    @Override
    public final Object invoke() {
        J0.b_2 $context$delegate = this.context$delegate;
        switch (this.kind) {
            case 0:
                // Cache folder for news images, created on first use
                File file2 = new File(((Context) $context$delegate.a).getCacheDir(), "news_images");
                if (!file2.exists()) {
                    // The result of mkdirs is ignored, so callers still get the folder even when
                    // creating it failed.
                    file2.mkdirs();
                }
                return file2;
            default:
                // Only the path is built here; the file itself is not created.
                return new File(((Context) $context$delegate.a).getCacheDir(), "image_url_mapping.txt");
        }
    }
}
