/*
 * Holds one image lookup: the article URL, its title and the callback that receives the outcome.
 * Equality and hashing cover all three fields, so requests with the same URL and title but
 * different callbacks are distinct.
 */
package com.alnotor.launchpadtv.data.repository;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ImageLoadRequest {
    public final String newsUrl;
    public final String newsTitle;
    public final Function1 callback;

    public ImageLoadRequest(String newsUrl, String newsTitle, Function1 callback) {
        this.newsUrl = newsUrl;
        this.newsTitle = newsTitle;
        this.callback = callback;
    }

    public final int hashCode() {
        // Computes (url hash * 31 + title hash) * 31 + callback hash; every field must be non-null
        // or this throws.
        return this.callback.hashCode() + (this.newsUrl.hashCode() * 31 + this.newsTitle.hashCode()) * 31;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ImageLoadRequest)) {
            return false;
        }
        ImageLoadRequest request = (ImageLoadRequest) other;
        return Intrinsics.areEqual(this.newsUrl, request.newsUrl) && Intrinsics.areEqual(this.newsTitle, request.newsTitle) && Intrinsics.areEqual(this.callback, request.callback);
    }

    public final String toString() {
        return "ImageLoadRequest(newsUrl=" + this.newsUrl + ", newsTitle=" + this.newsTitle + ", callback=" + this.callback + ")";
    }
}
