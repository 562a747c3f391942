package com.alnotor.launchpadtv.data.repository;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Fetches an article page and picks one image URL for it, trying several sources in a fixed order
 * and returning the cached result or null.
 */
public final class ImageExtractorCoroutine extends G3.j_2 implements N3.p_2 {
    public Object L$0;
    public final String $newsUrl;
    public final String $newsTitle;
    public final RssFeedParser $findImageCachePath;

    public ImageExtractorCoroutine(String newsUrl, String newsTitle, RssFeedParser rssFeedParser, E3.d continuation) {
        super(2, continuation);
        this.$newsUrl = newsUrl;
        this.$newsTitle = newsTitle;
        this.$findImageCachePath = rssFeedParser;
    }

    @Override
    public final E3.d create(Object obj, E3.d continuation) {
        ImageExtractorCoroutine imageExtractorCoroutine = new ImageExtractorCoroutine(this.$newsUrl, this.$newsTitle, this.$findImageCachePath, continuation);
        imageExtractorCoroutine.L$0 = obj;
        return imageExtractorCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ImageExtractorCoroutine) create((V3.t_2) obj, (E3.d) continuation)).invokeSuspend(A3.j_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String newsTitle = this.$newsTitle;
        RssFeedParser parser = this.$findImageCachePath;
        String newsUrl = this.$newsUrl;
        F3.a_2 coroutineSuspended = F3.a_2.COROUTINE_SUSPENDED;
        P1.a_2.R(obj);
        V3.t_2 scope = (V3.t_2) this.L$0;
        try {
            PrintStream printStream = System.out;
            printStream.println((Object) ("[ImageExtractor] START extract for " + newsUrl + " (" + newsTitle + ")"));
            u4.f_2 connection = B4.d.f(newsUrl);
            u4.c_2 request = connection.a;
            u4.g.t("User-Agent", "name");
            request.d("User-Agent");
            // Any existing User-Agent is removed first so only this TV browser value is sent.
            request.a("User-Agent", "Mozilla/5.0 (Linux; Android 10; Android TV) AppleWebKit/537.36");
            u4.d timeoutRequest = connection.a;
            // Page load gives up after 10000 ms, and the error is caught below so the result is
            // null.
            timeoutRequest.f = 10000;
            w4.g document = connection.b();
            printStream.println((Object) ("[ImageExtractor] Loaded HTML for " + newsUrl));
            // The title part before the dash, trimmed and cut to 30 chars, locates the article block
            int dashIndex = U3.g.b0(newsTitle, "-", 6);
            String titlePrefix;
            if (dashIndex > 0) {
                String strSubstring = newsTitle.substring(0, dashIndex);
                titlePrefix = U3.g.v0(strSubstring).toString();
            } else {
                titlePrefix = newsTitle;
            }
            if (titlePrefix.length() > 30) {
                titlePrefix = titlePrefix.substring(0, 30);
            }
            w4.j_2 parent = RssFeedParser.findParentWithTitle(parser, document, titlePrefix);
            if (parent != null) {
                ArrayList images = parent.K("img");
                ArrayList arrayList = new ArrayList(B3.n_2.P(images));
                for (w4.j_2 image : (ArrayList<w4.j_2>) images) {
                    arrayList.add(image.c("src"));
                }
                ArrayList arrayList2 = new ArrayList();
                for (Object obj2 : arrayList) {
                    if (RssFeedParser.isValidImageUrl((String) obj2)) {
                        arrayList2.add(obj2);
                    }
                }
                printStream.println((Object) ("[ImageExtractor] ParentWithTitle found " + arrayList2.size() + " images for " + newsUrl));
                if (!arrayList2.isEmpty()) {
                    P3.e_2 random = P3.e_2.a;
                    if (arrayList2.isEmpty()) {
                        throw new NoSuchElementException("Collection is empty.");
                    }
                    // A random valid image is chosen, so repeated runs on one page can pick
                    // different images.
                    String picked = (String) arrayList2.get(random.a(arrayList2.size()));
                    O3.h_2.b(picked);
                    String cached = RssFeedParser.cacheImage(parser, picked, newsUrl);
                    printStream.println((Object) ("[ImageExtractor] ParentWithTitle: " + cached + " for " + newsUrl + " (" + newsTitle + ")"));
                    return cached;
                }
            } else {
                printStream.println((Object) ("[ImageExtractor] No parent with similar title for " + newsUrl));
            }
            // Fallback order: images under the title block, og:image, twitter:image, images near
            // the title, article image, then largest image.
            w4.o_2 ogMeta = document.K("meta[property=og:image]").b();
            String ogImage = ogMeta != null ? ogMeta.c("content") : null;
            printStream.println((Object) ("[ImageExtractor] og:image meta: " + ogImage + " for " + newsUrl));
            if (ogImage != null && ogImage.length() != 0 && RssFeedParser.isValidImageUrl(ogImage)) {
                String cached = RssFeedParser.cacheImage(parser, ogImage, newsUrl);
                printStream.println((Object) ("[ImageExtractor] og:image: " + cached + " for " + newsUrl + " (" + newsTitle + ")"));
                return cached;
            }
            w4.o_2 twitterMeta = document.K("meta[name=twitter:image]").b();
            String twitterImage = twitterMeta != null ? twitterMeta.c("content") : null;
            printStream.println((Object) ("[ImageExtractor] twitter:image meta: " + twitterImage + " for " + newsUrl));
            if (twitterImage != null && twitterImage.length() != 0 && RssFeedParser.isValidImageUrl(twitterImage)) {
                String cached = RssFeedParser.cacheImage(parser, twitterImage, newsUrl);
                printStream.println((Object) ("[ImageExtractor] twitter:image: " + cached + " for " + newsUrl + " (" + newsTitle + ")"));
                return cached;
            }
            List nearTitle = RssFeedParser.findImagesNearTitle(parser, document, RssFeedParser.normalizeTitle(parser, newsTitle));
            printStream.println((Object) ("[ImageExtractor] imagesNearTitle found " + nearTitle.size() + " for " + newsUrl));
            if (!nearTitle.isEmpty()) {
                String cached = RssFeedParser.cacheImage(parser, (String) B3.l_2.W(nearTitle), newsUrl);
                printStream.println((Object) ("[ImageExtractor] NearTitle: " + cached + " for " + newsUrl + " (" + newsTitle + ")"));
                return cached;
            }
            String articleImage = RssFeedParser.findArticleImage(parser, document);
            printStream.println((Object) ("[ImageExtractor] articleImage: " + articleImage + " for " + newsUrl));
            if (articleImage != null && articleImage.length() != 0) {
                String cached = RssFeedParser.cacheImage(parser, articleImage, newsUrl);
                printStream.println((Object) ("[ImageExtractor] ArticleImage: " + cached + " for " + newsUrl + " (" + newsTitle + ")"));
                return cached;
            }
            String largestImage = RssFeedParser.findLargestImage(parser, document);
            printStream.println((Object) ("[ImageExtractor] largestImage: " + largestImage + " for " + newsUrl));
            if (largestImage != null && largestImage.length() != 0) {
                String cached = RssFeedParser.cacheImage(parser, largestImage, newsUrl);
                printStream.println((Object) ("[ImageExtractor] LargestImage: " + cached + " for " + newsUrl + " (" + newsTitle + ")"));
                return cached;
            }
            printStream.println((Object) ("[ImageExtractor] NO IMAGE FOUND for " + newsUrl + " (" + newsTitle + ")"));
        } catch (Exception e4) {
            PrintStream printStream = System.out;
            printStream.println((Object) ("[ImageExtractor] ERROR for " + newsUrl + ": " + e4.getMessage()));
            e4.printStackTrace();
        }
        return null;
    }
}
