/*
 * Loads a news article page with Jsoup and picks one image for it, returning whatever
 * RssFeedParser.cacheImage gives for the chosen URL. Strategies run in a fixed order and the first
 * hit wins: images inside the element best matching the title, then og:image, then twitter:image,
 * then images ranked by title keywords, then a selector-based image, then a large or featured
 * image. When nothing matches, or any step throws, the result is null. The page load is a
 * synchronous Jsoup get, so the calling thread waits for the network.
 */
package com.alnotor.launchpadtv.data.repository;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.random.Random;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;

public final class ImageExtractorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create from its value argument; invokeSuspend does not read it.
     */
    public Object scope;
    public final String newsUrl;
    public final String newsTitle;
    public final RssFeedParser parser;

    public ImageExtractorCoroutine(String newsUrl, String newsTitle, RssFeedParser parser, Continuation continuation) {
        super(2, continuation);
        this.newsUrl = newsUrl;
        this.newsTitle = newsTitle;
        this.parser = parser;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        ImageExtractorCoroutine coroutine = new ImageExtractorCoroutine(this.newsUrl, this.newsTitle, this.parser, continuation);
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The body has no suspension points, so invoke returns the cached image result or null
        // directly.
        return ((ImageExtractorCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        try {
            PrintStream printStream = System.out;
            printStream.println("[ImageExtractor] START extract for " + newsUrl + " (" + newsTitle + ")");
            Connection connection = Jsoup.connect(newsUrl);
            // A slow or failing load throws after the 10 second timeout and ends in the catch
            // block, giving null.
            connection.header("User-Agent", "Mozilla/5.0 (Linux; Android 10; Android TV) AppleWebKit/537.36");
            connection.timeout(10000);
            Document document = connection.get();
            printStream.println("[ImageExtractor] Loaded HTML for " + newsUrl);
            // The title part before the dash, trimmed and cut to 30 chars, locates the article block
            int dashIndex = StringsKt.indexOf(newsTitle, "-", 0, false);
            String titlePrefix;
            // dashIndex must be above 0, so a title that starts with a dash keeps its full text
            // untrimmed; for example "Storm hits coast - Daily News" gives "Storm hits coast".
            if (dashIndex > 0) {
                String beforeDash = newsTitle.substring(0, dashIndex);
                titlePrefix = StringsKt.trim((CharSequence) beforeDash).toString();
            } else {
                titlePrefix = newsTitle;
            }
            // The cut comes after trimming, so a 45 character prefix keeps its first 30
            // characters.
            if (titlePrefix.length() > 30) {
                titlePrefix = titlePrefix.substring(0, 30);
            }
            // A null result means no element matched the prefix; the code logs that and falls
            // through to the meta tags.
            Element parent = RssFeedParser.findBestMatchingElement(parser, document, titlePrefix);
            if (parent != null) {
                // Every img src under the matched element is collected, then only those
                // isValidImageUrl accepts are kept, in document order.
                ArrayList images = parent.select("img");
                ArrayList sources = new ArrayList(CollectionsKt.collectionSizeOrDefault(images, 10));
                for (Element image : (ArrayList<Element>) images) {
                    sources.add(image.attr("src"));
                }
                ArrayList validSources = new ArrayList();
                for (Object source : sources) {
                    if (RssFeedParser.isValidImageUrl((String) source)) {
                        validSources.add(source);
                    }
                }
                printStream.println("[ImageExtractor] ParentWithTitle found " + validSources.size() + " images for " + newsUrl);
                if (!validSources.isEmpty()) {
                    // One valid source is chosen at random, so extracting the same article twice
                    // can yield different images.
                    Random random = Random.Default;
                    if (validSources.isEmpty()) {
                        throw new NoSuchElementException("Collection is empty.");
                    }
                    String picked = (String) validSources.get(random.nextInt(validSources.size()));
                    Intrinsics.checkNotNull(picked);
                    String cached = RssFeedParser.cacheImage(parser, picked, newsUrl);
                    printStream.println("[ImageExtractor] ParentWithTitle: " + cached + " for " + newsUrl + " (" + newsTitle + ")");
                    return cached;
                }
            } else {
                printStream.println("[ImageExtractor] No parent with similar title for " + newsUrl);
            }
            // Reached when no element matched or the matched one had no valid images; only the
            // first og:image tag is read.
            Element ogMeta = document.select("meta[property=og:image]").first();
            String ogImage = ogMeta != null ? ogMeta.attr("content") : null;
            printStream.println("[ImageExtractor] og:image meta: " + ogImage + " for " + newsUrl);
            // An absent, empty or invalid og:image is skipped rather than returned.
            if (ogImage != null && ogImage.length() != 0 && RssFeedParser.isValidImageUrl(ogImage)) {
                String cached = RssFeedParser.cacheImage(parser, ogImage, newsUrl);
                printStream.println("[ImageExtractor] og:image: " + cached + " for " + newsUrl + " (" + newsTitle + ")");
                return cached;
            }
            // Same checks as og:image, applied to the first twitter:image tag.
            Element twitterMeta = document.select("meta[name=twitter:image]").first();
            String twitterImage = twitterMeta != null ? twitterMeta.attr("content") : null;
            printStream.println("[ImageExtractor] twitter:image meta: " + twitterImage + " for " + newsUrl);
            if (twitterImage != null && twitterImage.length() != 0 && RssFeedParser.isValidImageUrl(twitterImage)) {
                String cached = RssFeedParser.cacheImage(parser, twitterImage, newsUrl);
                printStream.println("[ImageExtractor] twitter:image: " + cached + " for " + newsUrl + " (" + newsTitle + ")");
                return cached;
            }
            // Title keywords rank the page images; the first entry of the ranked list is the one
            // cached.
            List nearTitle = RssFeedParser.rankImagesByKeywords(parser, document, RssFeedParser.extractKeywords(parser, newsTitle));
            printStream.println("[ImageExtractor] imagesNearTitle found " + nearTitle.size() + " for " + newsUrl);
            if (!nearTitle.isEmpty()) {
                String cached = RssFeedParser.cacheImage(parser, (String) CollectionsKt.first(nearTitle), newsUrl);
                printStream.println("[ImageExtractor] NearTitle: " + cached + " for " + newsUrl + " (" + newsTitle + ")");
                return cached;
            }
            // These last two fallbacks only check for a non-empty string; isValidImageUrl is not
            // applied to them here.
            String articleImage = RssFeedParser.findImageBySelectors(parser, document);
            printStream.println("[ImageExtractor] articleImage: " + articleImage + " for " + newsUrl);
            if (articleImage != null && articleImage.length() != 0) {
                String cached = RssFeedParser.cacheImage(parser, articleImage, newsUrl);
                printStream.println("[ImageExtractor] ArticleImage: " + cached + " for " + newsUrl + " (" + newsTitle + ")");
                return cached;
            }
            String largestImage = RssFeedParser.findLargeOrFeaturedImage(parser, document);
            printStream.println("[ImageExtractor] largestImage: " + largestImage + " for " + newsUrl);
            if (largestImage != null && largestImage.length() != 0) {
                String cached = RssFeedParser.cacheImage(parser, largestImage, newsUrl);
                printStream.println("[ImageExtractor] LargestImage: " + cached + " for " + newsUrl + " (" + newsTitle + ")");
                return cached;
            }
            printStream.println("[ImageExtractor] NO IMAGE FOUND for " + newsUrl + " (" + newsTitle + ")");
        } catch (Exception e) {
            PrintStream printStream = System.out;
            printStream.println("[ImageExtractor] ERROR for " + newsUrl + ": " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }
}
