/*
 * Turns RSS XML into NewsItem lists through parse, and holds static helpers for a news screen and
 * other app screens. Image helpers search a parsed article Document for a picture: by fixed CSS
 * selectors, by keyword-ranked scoring (extractKeywords, then rankImagesByKeywords with
 * scoreImage), or by the first large, featured or valid image. Every image candidate must pass
 * isValidImageUrl, so only absolute http(s) URLs come out. cacheImage resolves a URL against the
 * article address and downloads it into imageCache, the only instance state, so it needs a parser
 * built with a cache. The remaining helpers parse update manifests, pick store apps, detect remote
 * file changes, format text as HTML and filter channels.
 */
package com.alnotor.launchpadtv.data.repository;

import android.os.Build;

import kotlin.collections.EmptyList;

import com.rometools.rome.feed.synd.SyndContent;
import com.rometools.rome.feed.synd.SyndEntry;
import com.rometools.rome.feed.synd.SyndFeed;
import com.rometools.rome.io.SyndFeedInput;
import com.rometools.rome.io.XmlReader;
import com.alnotor.launchpadtv.data.remote.Http;
import com.alnotor.launchpadtv.data.remote.StoreAppDto;
import com.alnotor.launchpadtv.domain.model.IptvChannel;
import com.alnotor.launchpadtv.domain.model.NewsItem;
import com.alnotor.launchpadtv.domain.model.RelatedArticle;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.parser.Parser;
import org.jsoup.select.Collector;
import org.jsoup.select.Evaluator;

import storage.DiskCache;


/**
 * Implements FeedParser through parse; the other methods are static and take a parser only as a
 * first argument, which they null-check and, except cacheImage, do not otherwise use.
 */
public final class RssFeedParser implements FeedParser {

    // The news-image cache that cacheImage keeps copies in; null for a parser that only reads feeds.
    public final DiskCache imageCache;

    public RssFeedParser() {
        this(null);
    }

    public RssFeedParser(DiskCache imageCache) {
        this.imageCache = imageCache;
    }

    /**
     * Returns up to eight lowercased words from title, in order of appearance, with duplicates kept.
     * Words of two letters or fewer, the listed stop words and all-digit words are dropped.
     */
    public static final List extractKeywords(RssFeedParser parser, String title) {
        // Throws NullPointerException when parser is null; the parser is not used otherwise.
        parser.getClass();
        Set stopWords = SetsKt.setOf(new String[]{"của", "và", "cho", "với", "từ", "đến", "trong", "trên", "dưới", "theo", "về", "sau", "trước", "khi", "nếu", "như", "để", "vì", "hay", "hoặc", "nhưng", "mà", "đã", "sẽ", "được", "có", "là", "này", "đó", "những", "các", "một", "người", "lại", "còn", "cũng", "đang", "sự", "cuộc", "việc"});
        String text = title.toLowerCase(Locale.ROOT);
        // Every character that is neither a letter nor whitespace becomes a space, so "tăng 5%,"
        // becomes "tăng   " before splitting.
        Pattern pattern = Pattern.compile("[^\\p{L}\\s]");
        CharSequence cleaned = pattern.matcher(text).replaceAll(" ");
        Pattern whitespace = Pattern.compile("\\s+");
        int start = 0;
        StringsKt.requireNonNegativeLimit(0);
        Matcher matcher = whitespace.matcher(cleaned);
        List words;
        // With no whitespace at all the whole cleaned string is the only word; an empty title
        // gives [""], which the length filter then drops.
        if (!matcher.find()) {
            words = CollectionsKt.listOf(cleaned.toString());
        } else {
            ArrayList parts = new ArrayList<>(10);
            do {
                // Leading whitespace makes the first part an empty string and trailing whitespace
                // makes the last one empty; both are removed later because they are not longer
                // than two characters.
                parts.add(cleaned.subSequence(start, matcher.start()).toString());
                start = matcher.end();
            } while (matcher.find());
            parts.add(cleaned.subSequence(start, cleaned.length()).toString());
            words = parts;
        }
        ArrayList candidates = new ArrayList();
        // Example: "Storm hits the coast" keeps "storm", "hits", "the" and "coast": "the" is not
        // in the stop list.
        for (Object next : words) {
            String word = (String) next;
            if (word.length() > 2 && !stopWords.contains(word)) {
                Pattern digitPattern = Pattern.compile("\\d+");
                if (!digitPattern.matcher(word).matches()) {
                    candidates.add(next);
                }
            }
        }
        // Takes the first eight survivors; shorter lists are returned whole.
        return CollectionsKt.take(candidates, 8);
    }

    public static final String findImageBySelectors(RssFeedParser parser, Document document) {
        parser.getClass();
        String image;
        // Selectors are tried in this fixed order, so an image under "article" wins over one under
        // ".content" even if the latter would fit better.
        for (String selector : (List<String>) CollectionsKt.listOf(new String[]{"article img", ".article-image img", ".news-image img", ".content img", ".post-content img", ".entry-content img", ".article-body img", "[class*=featured] img", "[class*=thumbnail] img"})) {
            // Only the first element matching each selector is checked; if its src is rejected,
            // later matches of the same selector are never examined.
            Element firstElement = document.select(selector).first();
            if (firstElement == null) {
                continue;
            }
            // The raw src attribute is used, so relative paths fail isValidImageUrl's "http"
            // prefix check and are skipped.
            image = firstElement.attr("src");
            if (isValidImageUrl(image)) {
                return image;
            }
        }
        image = null;
        return image;
    }

    public static final List rankImagesByKeywords(RssFeedParser parser, Document document, List keywords) {
        parser.getClass();
        LinkedHashMap scores = new LinkedHashMap<>();
        Iterator iterator = ((Iterable) keywords).iterator();
        int index = 0;
        Integer zero = 0;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            int nextIndex = index + 1;
            // Guards the manual index counter against int overflow past Integer.MAX_VALUE
            // keywords.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            String keyword = (String) next;
            // Earlier keywords weigh more
            int weight = keywords.size() - index;
            // Example: with four keywords the weights are 4, 3, 2 and 1, and parent images get 2,
            // 1, 1 and 0 through integer halving.
            Evaluator matcher = new Evaluator.ContainsOwnText(keyword);
            // Collects every element in the document whose own text, not counting its children,
            // contains the keyword.
            ArrayList matches = Collector.collect(matcher, document);
            for (Element element : (ArrayList<Element>) matches) {
                for (Element img : (Iterable<Element>) element.select("img")) {
                    String src = img.attr("src");
                    if (isValidImageUrl(src)) {
                        int score = scoreImage(img, keyword, weight);
                        // Scores add up per src across all keywords and matched elements, so an
                        // image near several keywords ranks higher.
                        scores.put(src, ((Number) scores.getOrDefault(src, zero)).intValue() + score);
                    }
                }
                Element parentElement = element.parent();
                if (parentElement != null) {
                    // The parent's selection also includes the images inside the matched element
                    // itself, so those are scored twice: once at full weight and once at half
                    // weight.
                    for (Element img : (Iterable<Element>) parentElement.select("img")) {
                        String src = img.attr("src");
                        if (isValidImageUrl(src)) {
                            int score = scoreImage(img, keyword, weight / 2);
                            scores.put(src, ((Number) scores.getOrDefault(src, zero)).intValue() + score);
                        }
                    }
                }
            }
            index = nextIndex;
        }
        // Entries are ordered by EntryComparator(2), and only the src keys are kept in that order.
        Iterable sorted = (Iterable) CollectionsKt.sortedWith(scores.entrySet(), new EntryComparator(2));
        ArrayList result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sorted, 10));
        for (Map.Entry entry : (Iterable<Map.Entry>) sorted) {
            result.add((String) entry.getKey());
        }
        // At most three URLs come back; an empty keyword list or a document with no matches gives
        // an empty list.
        return CollectionsKt.take(result, 3);
    }

    public static final String findLargeOrFeaturedImage(RssFeedParser parser, Document document) {
        parser.getClass();
        // Images are visited in document order, so the first qualifying image wins, not the
        // largest.
        AbstractCollection imgElements = document.select("img");
        Iterator iterator = imgElements.iterator();
        String srcUrl;
        while (iterator.hasNext()) {
            Node img = (Element) iterator.next();
            srcUrl = img.attr("src");
            if (!isValidImageUrl(srcUrl)) {
                continue;
            }
            String imgClass = img.attr("class").trim();
            // The class check ignores case, so "Img-LARGE" and "is-featured" both qualify.
            if (StringsKt.contains(imgClass, "large", true)) {
                return srcUrl;
            }
            String imgClassAgain = img.attr("class").trim();
            if (StringsKt.contains(imgClassAgain, "featured", true)) {
                return srcUrl;
            }
        }
        // Fall back to the first valid image
        Iterator fallback = imgElements.iterator();
        // Falls back to the first valid image in document order, or null when no img has a valid
        // src.
        do {
            if (!fallback.hasNext()) {
                return null;
            }
            srcUrl = ((Element) fallback.next()).attr("src");
        } while (!isValidImageUrl(srcUrl));
        return srcUrl;
    }

    public static final Element findBestMatchingElement(RssFeedParser parser, Document document, String title) {
        parser.getClass();
        String lowerTitle = StringsKt.trim(title).toString().toLowerCase(Locale.ROOT);
        // Candidates come in document order, and outer elements such as body precede the divs
        // nested in them.
        Iterator iterator = document.select("div, article, section, main, body").iterator();
        Element best = null;
        double bestScore = 0.0;
        while (iterator.hasNext()) {
            Element element = (Element) iterator.next();
            String elementText = element.text();
            String lowerText = StringsKt.trim(elementText).toString().toLowerCase(Locale.ROOT);
            // Splits only on single spaces, so punctuation stays attached ("coast," does not equal
            // "coast") and repeated words count once after the set conversion.
            Iterable titleParts = (Iterable) StringsKt.split(lowerTitle, new String[]{" "}, false, 0);
            ArrayList titleWords = new ArrayList<>();
            for (Object part : titleParts) {
                if (!StringsKt.isBlank((String) part)) {
                    titleWords.add(part);
                }
            }
            Set titleSet = CollectionsKt.toSet(titleWords);
            Iterable textParts = (Iterable) StringsKt.split(lowerText, new String[]{" "}, false, 0);
            ArrayList textWords = new ArrayList<>();
            for (Object part : textParts) {
                if (!StringsKt.isBlank((String) part)) {
                    textWords.add(part);
                }
            }
            Set textSet = CollectionsKt.toSet(textWords);
            // Share of title words that also appear in the element text
            double score;
            // Example: a five-word title with two of its distinct words found in the element text
            // scores 2 / 5 = 0.4.
            if (!titleSet.isEmpty() && !textSet.isEmpty()) {
                Set common = CollectionsKt.toMutableSet(titleSet);
                common.retainAll(textSet);
                score = (double) common.size() / titleSet.size();
            } else {
                score = 0.0;
            }
            // An element must share more than 30% of the title words and strictly beat the best so
            // far, so ties keep the earlier element; null when nothing passes.
            if (score > bestScore && score > 0.3) {
                best = element;
                bestScore = score;
            }
        }
        return best;
    }

    public static final String resolveUrl(RssFeedParser parser, String url, String baseUrl) throws MalformedURLException {
        parser.getClass();
        // The case-sensitive "http" prefix also covers "https", and such URLs are returned
        // unchanged.
        if (!StringsKt.startsWith(url, "http", false)) {
            if (StringsKt.startsWith(url, "//", false)) {
                // Protocol-relative URLs always get "https:", whatever the base URL's protocol.
                url = "https:".concat(url);
            } else if (StringsKt.startsWith(url, "/", false)) {
                // Root-relative paths keep only the protocol and host of baseUrl; the base path
                // and query are discarded.
                URL base = new URL(baseUrl);
                url = base.getProtocol() + "://" + base.getHost() + url;
            } else {
                URL base = new URL(baseUrl);
                String protocol = base.getProtocol();
                String host = base.getHost();
                String path = base.getPath();
                url = protocol + "://" + host + StringsKt.substringBeforeLast(path, "/", path) + "/" + url;
            }
        }
        return url;
    }

    /**
     * Makes the image URL absolute against the article's address, keeps a copy of the image in the
     * news image folder (named by the URL's hash) and returns the absolute URL. A failed download
     * is only printed: the URL is returned all the same.
     */
    public static final String cacheImage(RssFeedParser parser, String imageUrl, String newsUrl) throws MalformedURLException {
        // Resolution runs outside the try block, so a malformed newsUrl throws
        // MalformedURLException to the caller instead of being printed.
        String url = resolveUrl(parser, imageUrl, newsUrl);
        // Reading cacheDir throws NullPointerException on a parser built without a cache; the file
        // name is the hex of the resolved URL's String.hashCode plus ".img".
        File file = new File((File) parser.imageCache.cacheDir.getValue(), Integer.toHexString(url.hashCode()) + ".img");
        // An existing file is reused without a download, so a changed image at the same URL is not
        // fetched again.
        if (!file.exists()) {
            // The try-with-resources closes the response, which releases the connection whether or
            // not the body was read.
            try (Response response = Http.INSTANCE.getClient().newCall(new Request.Builder().url(url).build()).execute()) {
                // A non-2xx response writes nothing and prints nothing; the next call tries again
                // because no file exists yet.
                if (response.isSuccessful() && response.body() != null) {
                    FilesKt.writeBytes(file, response.body().bytes());
                }
            } catch (Exception e) {
                System.out.println("[ImageExtractor] Could not cache " + url + ": " + e.getMessage());
            }
        }
        return url;
    }

    /**
     * Maps an Android API level to its marketing version, e.g. 28 gives "9" and 32 gives "12L";
     * several levels share a name, such as 5 to 7 all giving "2.1".
     */
    public static String androidVersionName(int sdkInt) {
        switch (sdkInt) {
            case 1:
                return "1.0";
            case 2:
                return "1.1";
            case 3:
                return "1.5";
            case 4:
                return "1.6";
            case 5:
            case 6:
            case 7:
                return "2.1";
            case 8:
                return "2.2";
            case 9:
            case 10:
                return "2.3";
            case 11:
            case 12:
            case 13:
                return "3.0";
            case 14:
            case 15:
                return "4.0";
            case 16:
                return "4.1";
            case 17:
                return "4.2";
            case 18:
                return "4.3";
            case 19:
            case 20:
                return "4.4";
            case 21:
                return "5.0";
            case 22:
                return "5.1";
            case 23:
                return "6.0";
            case 24:
                return "7.0";
            case 25:
                return "7.1";
            case 26:
                return "8.0";
            case 27:
                return "8.1";
            case 28:
                return "9";
            case 29:
                return "10";
            case 30:
                return "11";
            case 31:
                return "12";
            case 32:
                return "12L";
            case 33:
                return "13";
            case 34:
                return "14";
            case 35:
                return "15";
            case 36:
                return "16";
            // Levels below 1 or above 36 have no name here and give null.
            default:
                return null;
        }
    }

    /**
     * Adds bonuses to the starting score. Attributes are lowercased before matching, so keyword only
     * matches when it is already lowercase, which extractKeywords guarantees.
     */
    public static int scoreImage(Element element, String keyword, int score) {
        String altRaw = element.attr("alt");
        Locale root = Locale.ROOT;
        String alt = altRaw.toLowerCase(root);

        String imgTitle = element.attr("title");
        String imgTitleLower = imgTitle.toLowerCase(root);

        String imgClass = element.attr("class").trim();
        String imgClassLower = imgClass.toLowerCase(root);

        // Starting from the passed-in weight, a keyword in alt adds 10, in title 8 and in class 5;
        // the checks are substring matches, so "art" matches "article".
        if (StringsKt.contains(alt, keyword, false)) {
            score += 10;
        }
        if (StringsKt.contains(imgTitleLower, keyword, false)) {
            score += 8;
        }
        if (StringsKt.contains(imgClassLower, keyword, false)) {
            score += 5;
        }

        String width = element.attr("width");
        // Dimensions that are missing or not plain integers, such as "100%" or "auto", count as 0
        // and earn no size bonus.
        Integer intOrNullWidth = StringsKt.toIntOrNull(width);
        int widthValue = intOrNullWidth != null ? intOrNullWidth.intValue() : 0;
        String height = element.attr("height");
        Integer intOrNullHeight = StringsKt.toIntOrNull(height);
        int heightValue = intOrNullHeight != null ? intOrNullHeight.intValue() : 0;

        // The two size bonuses stack: an image 500 wide gets 5 + 10 = 15, one 300 wide gets only
        // 5.
        if (widthValue > 200 || heightValue > 200) {
            score += 5;
        }
        if (widthValue > 400 || heightValue > 400) {
            score += 10;
        }

        Node parentElement = element.parent();
        if (parentElement != null) {
            String parentClass = parentElement.attr("class").trim();
            String parentClassLower = parentClass.toLowerCase(root);

            // The first matching branch wins, so a parent class "featured-content" earns 15 for
            // "content", not 20 for "featured".
            if (StringsKt.contains(parentClassLower, "article", false) || StringsKt.contains(parentClassLower, "content", false)) {
                score += 15;
            } else if (StringsKt.contains(parentClassLower, "main", false)) {
                score += 10;
            } else if (StringsKt.contains(parentClassLower, "featured", false) || StringsKt.contains(parentClassLower, "hero", false)) {
                score += 20;
            } else if (StringsKt.contains(parentClassLower, "sidebar", false) || StringsKt.contains(parentClassLower, "footer", false)) {
                score -= 5;
            }
        }

        // Example: start 4, keyword in alt, width "500", parent class "article-body" gives 4 + 10
        // + 5 + 10 + 15 = 44.
        return score;
    }

    /**
     * Returns an UpdateInfo only when the manifest describes a newer version, null when it is the
     * same or older, and throws IOException when the JSON can't be parsed or lacks a valid apkUrl,
     * sha256 or versionCode.
     */
    public static UpdateInfo parseUpdateInfo(String json, long currentVersionCode, Gson gson, String language) {
        try {
            VersionManifestRaw raw;
            try {
                // Any Gson failure becomes an IOException, so callers see one exception type for
                // unreadable manifests.
                raw = (VersionManifestRaw) gson.fromJson(json, VersionManifestRaw.class);
            } catch (Exception e) {
                throw new IOException("version.json kh\u00f4ng \u0111\u1ecdc \u0111\u01b0\u1ee3c");
            }
            if (raw == null) {
                throw new IOException("version.json kh\u00f4ng \u0111\u1ecdc \u0111\u01b0\u1ee3c");
            }
            String apkUrl = raw.getApkUrl();
            String sha256 = raw.getSha256();
            Integer versionCode = raw.getVersionCode();
            // A manifest is usable only with a non-blank apkUrl, a sha256 matching
            // UpdateManifestRules.SHA256 and a positive versionCode; anything else reaches the
            // IOException at the end.
            if (apkUrl != null && !StringsKt.isBlank(apkUrl) && sha256 != null) {
                Regex sha256Regex = UpdateManifestRules.SHA256;
                sha256Regex.getClass();
                if (sha256Regex.matches(sha256) && versionCode != null && versionCode.intValue() > 0) {
                    long newVersionCode = versionCode.intValue();
                    String notesText = null;
                    // Returns null when the offered version is not newer: currentVersionCode 42
                    // with versionCode 42 or less gives null, 43 goes on.
                    if (newVersionCode <= currentVersionCode) {
                        return null;
                    }
                    int versionCodeValue = versionCode;
                    String versionName = raw.getVersionName();
                    // A missing or blank versionName falls back to the version code as text, e.g.
                    // "43".
                    if (versionName != null) {
                        if (StringsKt.isBlank(versionName)) {
                            versionName = null;
                        }
                        if (versionName == null) {
                            versionName = versionCode.toString();
                        }
                    } else {
                        versionName = versionCode.toString();
                    }
                    String md5 = raw.getMd5();
                    // An md5 that fails UpdateManifestRules.MD5 is dropped rather than rejecting
                    // the manifest, unlike a bad sha256.
                    if (md5 != null) {
                        Regex md5Regex = UpdateManifestRules.MD5;
                        md5Regex.getClass();
                        if (!md5Regex.matches(md5)) {
                            md5 = null;
                        }
                    } else {
                        md5 = null;
                    }
                    Long sizeBytes = raw.getSizeBytes();
                    JsonElement notes = raw.getNotes();
                    // Notes may be a plain string, a per-language object, or absent; blank text
                    // counts as no notes, and an array or other shape leaves notesText null.
                    if (notes != null && !(notes instanceof JsonNull)) {
                        if (notes instanceof JsonPrimitive) {
                            String text = notes.getAsString();
                            notesText = StringsKt.isBlank(text) ? null : text;
                        } else {
                            found: {
                                if (notes instanceof JsonObject) {
                                    // Notes per language: exact tag, its base language, then Vietnamese
                                    JsonObject localizedNotes = notes.getAsJsonObject();
                                    // Example: language "pt-BR" tries "pt-BR", then "pt", then
                                    // "vi"; a language without '-' tries itself twice before "vi".
                                    for (String key : (List<String>) CollectionsKt.listOf(new String[]{language, StringsKt.substringBefore(language, '-', language), "vi"})) {
                                        Iterator iterator = localizedNotes.entrySet().iterator();
                                        while (true) {
                                            Map.Entry entry;
                                            if (iterator.hasNext()) {
                                                entry = (Map.Entry) iterator.next();
                                                // An entry matches a key exactly or as a prefix
                                                // followed by '-', so key "pt" accepts "pt-PT"; the
                                                // first such entry in the object's order is the only
                                                // one examined for that key.
                                                if (!Objects.equals(entry.getKey(), key)) {
                                                    Object entryKey = entry.getKey();
                                                    if (!StringsKt.startsWith((String) entryKey, key + "-", false)) {
                                                        continue;
                                                    }
                                                }
                                            } else {
                                                entry = null;
                                            }
                                            if (entry != null) {
                                                JsonElement value = (JsonElement) entry.getValue();
                                                if (value != null) {
                                                    // If the matched entry's value is not a primitive or
                                                    // is blank, the loop moves on to the next key
                                                    // instead of trying other entries for the same key.
                                                    if (!(value instanceof JsonPrimitive)) {
                                                        value = null;
                                                    }
                                                    if (value != null) {
                                                        notesText = value.getAsString();
                                                        if (notesText != null) {
                                                            if (StringsKt.isBlank(notesText)) {
                                                                notesText = null;
                                                            }
                                                            if (notesText != null) {
                                                                // Leaves the whole found block with notesText set,
                                                                // skipping the reset to null below.
                                                                break found;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    // Reached only when no key produced usable text.
                                    notesText = null;
                                }
                            }
                        }
                    } else {
                        notesText = null;
                    }
                    JsonElement imageUrl = raw.getImageUrl();
                    String image;
                    if (imageUrl != null) {
                        if (!(imageUrl instanceof JsonPrimitive)) {
                            imageUrl = null;
                        }
                        if (imageUrl != null) {
                            String imageText = imageUrl.getAsString();
                            if (imageText != null) {
                                image = StringsKt.trim(imageText).toString();
                            } else {
                                image = null;
                            }
                        } else {
                            image = null;
                        }
                    } else {
                        image = null;
                    }
                    if (image == null) {
                        image = "";
                    }
                    // Only an https image URL is kept; a plain http URL, blank text or a
                    // non-string value all become null.
                    String httpsImage = StringsKt.startsWith(image, "https://", false) ? image : null;
                    // Only an explicit JSON true forces the update; false, null or a missing field
                    // do not.
                    boolean forceUpdate = Objects.equals(raw.getForceUpdate(), Boolean.TRUE);
                    return new UpdateInfo(versionCodeValue, versionName, apkUrl, sha256, md5, sizeBytes, notesText, httpsImage, forceUpdate);
                }
            }
            // Reached whenever any required field is missing or fails its pattern.
            throw new IOException("version.json thi\u1ebfu ho\u1eb7c sai \u0111\u1ecbnh d\u1ea1ng");
        } catch (Throwable thrown) {
            // Rethrows the caught throwable unchanged, so the checked IOException leaves a method
            // that does not declare it; the throw keyword only satisfies the compiler.
            throw rethrow(thrown);
        }
    }

    /**
     * Maps a link or source string to a display name by the first known substring found, checked
     * in this order and case-sensitively; anything else gets the default name.
     */
    public static String sourceName(String link) {
        try {
            if (StringsKt.contains(link, "dantri", false)) {
                return "Dân trí";
            }
            if (StringsKt.contains(link, "vnexpress", false)) {
                return "VnExpress";
            }
            if (StringsKt.contains(link, "tuoitre", false)) {
                return "Tuổi Trẻ";
            }
            if (StringsKt.contains(link, "thanhnien", false)) {
                return "Thanh Niên";
            }
            if (StringsKt.contains(link, "vietnamnet", false)) {
                return "VietNamNet";
            }
            if (StringsKt.contains(link, "laodong", false)) {
                return "Lao Động";
            }
            if (StringsKt.contains(link, "baomoi", false)) {
                return "Báo Mới";
            }
            return "Google News Vietnam";
        } catch (Exception e) {
            return "Google News Vietnam";
        }
    }

    public static ArrayList latestCompatibleApps(List apps) {
        // Filtering uses the running device's API level.
        int sdkInt = Build.VERSION.SDK_INT;
        ArrayList compatible = new ArrayList<>();
        for (Object next : (Iterable) apps) {
            Integer minSdk = ((StoreAppDto) next).getMinSdk();
            // An app without minSdk counts as 0 and so is always kept.
            if ((minSdk != null ? minSdk.intValue() : 0) <= sdkInt) {
                compatible.add(next);
            }
        }
        // Groups keep the order in which each package first appears, and that order carries into
        // the result.
        LinkedHashMap byPackage = new LinkedHashMap<>();
        for (Object next : compatible) {
            String packageName = ((StoreAppDto) next).getPackageName();
            Object group = byPackage.get(packageName);
            if (group == null) {
                group = new ArrayList<>();
                byPackage.put(packageName, group);
            }
            ((List) group).add(next);
        }
        Iterable groups = (Iterable) byPackage.values();
        ArrayList latest = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(groups, 10));
        for (List group : (Iterable<List>) groups) {
            // Keep the entry with the highest version code per package
            Iterator iterator = ((Iterable) group).iterator();
            Object best;
            if (!iterator.hasNext()) {
                best = null;
            } else {
                best = iterator.next();
                if (iterator.hasNext()) {
                    Long versionCode = ((StoreAppDto) best).getVersionCode();
                    long bestVersion = versionCode != null ? versionCode.longValue() : 0L;
                    do {
                        Object candidate = iterator.next();
                        Long candidateCode = ((StoreAppDto) candidate).getVersionCode();
                        long candidateVersion;
                        if (candidateCode != null) {
                            candidateVersion = candidateCode;
                        } else {
                            candidateVersion = 0L;
                        }
                        // Only a strictly higher version replaces the current best, so on ties the
                        // earlier entry is kept; a missing versionCode counts as 0.
                        if (bestVersion < candidateVersion) {
                            best = candidate;
                            bestVersion = candidateVersion;
                        }
                    } while (iterator.hasNext());
                }
            }
            StoreAppDto dto = (StoreAppDto) best;
            if (dto == null) {
                dto = (StoreAppDto) CollectionsKt.first(group);
            }
            latest.add(dto);
        }
        return latest;
    }

    /**
     * Accepts a URL that looks like an image file or image path, is not an icon or logo, and is
     * absolute with an "http" prefix; null and empty give false.
     */
    public static boolean isValidImageUrl(String url) {
        if (url == null || url.length() == 0) {
            return false;
        }
        Iterable extensions = CollectionsKt.listOf(new String[]{".jpg", ".jpeg", ".png", ".webp", ".gif"});

        boolean hasImageExtension;
        if ((extensions instanceof Collection) && ((Collection) extensions).isEmpty()) {
            hasImageExtension = false;
        } else {
            Iterator it = extensions.iterator();
            while (true) {
                if (!it.hasNext()) {
                    hasImageExtension = false;
                    break;
                }
                String ext = (String) it.next();
                String lowerUrl = url.toLowerCase(Locale.ROOT);
                if (StringsKt.contains(lowerUrl, ext, false)) {
                    hasImageExtension = true;
                    break;
                }
            }
        }

        boolean hasImageKeyword = StringsKt.contains(url, "image", true) || StringsKt.contains(url, "photo", true) || StringsKt.contains(url, "thumb", true);
        // Any mention of icon or logo, in any case, or the sizes 16x16 or 32x32 rejects the URL
        // even with an image extension.
        boolean isNotIcon = (StringsKt.contains(url, "icon", true) || StringsKt.contains(url, "logo", true) || StringsKt.contains(url, "16x16", false) || StringsKt.contains(url, "32x32", false)) ? false : true;

        return (hasImageExtension || hasImageKeyword) && isNotIcon && StringsKt.startsWith(url, "http", false);
    }

    /**
     * Parses a feed description's HTML list of related stories; null input, a parse failure or no
     * qualifying items give an empty list.
     */
    public static List parseRelatedArticles(String description) {
        List related = EmptyList.INSTANCE;
        if (description != null) {
            try {
                Element doc = Jsoup.parse(description);
                ArrayList articles = new ArrayList();
                // Skip the first list item and take up to three
                for (Element element : (List<Element>) CollectionsKt.take((Iterable) CollectionsKt.drop(doc.select("ol li"), 1), 3)) {
                    // An item counts only if it has both a link and a font element with exactly
                    // color="#6f6f6f" carrying the source name.
                    Element linkElement = element.select("a").first();
                    Element sourceElement = element.select("font[color=#6f6f6f]").first();
                    if (linkElement != null && sourceElement != null) {
                        // The link text is unescaped again, so a doubly escaped "&amp;amp;" ends
                        // up as "&".
                        String title = Parser.unescapeEntities(linkElement.text(), false);
                        String url = linkElement.attr("href");
                        String sourceText = sourceElement.text();
                        String source = StringsKt.trim(sourceText).toString();
                        // Items with empty link text or an empty href are skipped, so fewer than
                        // three articles may come back.
                        if (title.length() > 0) {
                            if (url.length() > 0) {
                                articles.add(new RelatedArticle(title, source, url, ""));
                            }
                        }
                    }
                }
                // On any exception the assignment is skipped, so articles collected before the
                // failure are discarded.
                related = articles;
            } catch (Exception e) {
            }
        }
        return related;
    }

    /**
     * Reports a change when sizes are both known and differ, or when a usable ETag differs from
     * the known hash; in every other case, including missing data, it reports no change.
     */
    public static boolean isRemoteFileChanged(Long knownSize, String knownHash, Long remoteSize, String eTag) {
        // A remote size of 0 or less is treated as unknown and never signals a change.
        if (knownSize != null && remoteSize != null && remoteSize > 0L && !knownSize.equals(remoteSize)) {
            return true;
        }
        if (eTag != null) {
            String trimmed = StringsKt.trim(eTag).toString();
            if (trimmed != null) {
                // Strip the weak marker and surrounding quotes
                String withoutWeak = StringsKt.removePrefix(trimmed, "W/");
                char[] quotes = {'"'};
                // Trims '"' from both ends, e.g. "\"ab\"": start moves from 0 to 1, end moves from
                // 3 to 2, giving "ab"; an all-quote string gives "".
                int end = withoutWeak.length() - 1;
                int start = 0;
                boolean startFound = false;
                while (start <= end) {
                    boolean isQuote = ArraysKt.contains(quotes, withoutWeak.charAt(!startFound ? start : end));
                    if (!startFound) {
                        if (!isQuote) {
                            startFound = true;
                            continue;
                        }
                        start++;
                        continue;
                    }
                    if (!isQuote) {
                        break;
                    }
                    end--;
                }
                String unquoted = withoutWeak.subSequence(start, end + 1).toString();
                if (unquoted != null) {
                    Locale locale = Locale.ROOT;
                    String normalized = unquoted.toLowerCase(locale);
                    // Multipart ETags (with '-') are not plain hashes
                    if (normalized.length() <= 0 || StringsKt.contains(normalized, '-', false)) {
                        normalized = null;
                    }
                    // Comparison ignores case: ETag W/"ABC123" and known hash "abc123" are equal,
                    // so the result is false.
                    if (normalized != null && knownHash != null) {
                        String hash = knownHash.toLowerCase(locale);
                        return !normalized.equals(hash);
                    }
                }
                // An empty or multipart ETag, or no known hash, falls through to "unchanged".
                return false;
            }
        }
        return false;
    }

    public static String formatAsHtml(String text) {
        // '&' is escaped first so the "&lt;" and "&gt;" added next are not turned into "&amp;lt;";
        // CRLF becomes LF first so each line ending yields a single "<br>".
        String escaped = StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(text, "&", "&amp;", false), "<", "&lt;", false), ">", "&gt;", false), "\r\n",
                "\n", false), "\n", "<br>", false);
        // Restore the few allowed tags
        Pattern tagPattern = Pattern.compile("&lt;(/?)(b|i|u|br)&gt;");
        // Example: "a<b>x</b>\n" becomes "a&lt;b&gt;x&lt;/b&gt;<br>" and then "a<b>x</b><br>";
        // tags with attributes, such as <b class="y">, stay escaped.
        String withTags = tagPattern.matcher(escaped).replaceAll("<$1$2>");
        // Only this exact form with a six-digit hex color is restored; named colors or single
        // quotes stay escaped text.
        Pattern fontPattern = Pattern.compile("&lt;font color=\"(#[0-9a-fA-F]{6})\"&gt;");
        String withFonts = fontPattern.matcher(withTags).replaceAll("<font color=\"$1\">");
        return StringsKt.replace(withFonts, "&lt;/font&gt;", "</font>", false);
    }

    /**
     * Selects channels by mode; an unknown or null mode returns all unchanged, and with
     * fallbackToAll an empty selection is replaced by the full list.
     */
    public static List filterChannels(List all, String mode, String query, List recentUrls, boolean fallbackToAll) {
        Collection allChannels = all;
        List result;
        if (mode != null) {
            switch (mode) {
                case "favorites": {
                    ArrayList favorites = new ArrayList<>();
                    result = favorites;
                    for (Object next : (Iterable) all) {
                        if (((IptvChannel) next).isFavorite()) {
                            favorites.add(next);
                        }
                    }
                    break;
                }
                case "recent": {
                    ArrayList recent = new ArrayList<>();
                    for (Object next : (Iterable) all) {
                        // Matches on stream URL; the result is then ordered with a
                        // ListOrderComparator built over recentUrls.
                        if (recentUrls.contains(((IptvChannel) next).getStreamUrl())) {
                            recent.add(next);
                        }
                    }
                    result = CollectionsKt.sortedWith(recent, new ListOrderComparator(0, recentUrls));
                    break;
                }
                case "search": {
                    // A null or blank query in search mode returns every channel, not an empty
                    // list.
                    if (query == null || StringsKt.isBlank(query)) {
                        result = all;
                        break;
                    }
                    ArrayList matches = new ArrayList<>();
                    result = matches;
                    for (Object next : (Iterable) all) {
                        // Name matching is a case-insensitive substring test, so "vtv" finds "VTV1
                        // HD".
                        if (StringsKt.contains(((IptvChannel) next).getName(), query, true)) {
                            matches.add(next);
                        }
                    }
                    break;
                }
                case "group": {
                    ArrayList inGroup = new ArrayList<>();
                    result = inGroup;
                    for (Object next : (Iterable) all) {
                        String group = ((IptvChannel) next).getGroup();
                        // A channel with no group and a null query both become "", so grouping by
                        // null selects ungrouped channels; the comparison is exact and
                        // case-sensitive.
                        String wanted = "";
                        if (group == null) {
                            group = "";
                        }
                        if (query != null) {
                            wanted = query;
                        }
                        if (group.equals(wanted)) {
                            inGroup.add(next);
                        }
                    }
                    break;
                }
                default:
                    result = all;
                    break;
            }
        } else {
            result = all;
        }
        // Because fallback returns the original list when the filter finds nothing, callers cannot
        // tell an empty match from no filtering.
        if (fallbackToAll) {
            Collection filtered = (Collection) result;
            result = (List) (!filtered.isEmpty() ? filtered : allChannels);
        }
        return result;
    }

    @Override
    public List parse(String xml) {
        List result;
        try {
            // The string is turned back into UTF-8 bytes because ROME's XmlReader reads from a
            // stream and detects the encoding itself.
            byte[] bytes = xml.getBytes(Charsets.UTF_8);
            ByteArrayInputStream input = new ByteArrayInputStream(bytes);

            // A malformed feed throws here, and the outer catch turns that into an empty list.
            List<SyndEntry> entries = new SyndFeedInput().build(new XmlReader(input)).getEntries();

            ArrayList items = new ArrayList(CollectionsKt.collectionSizeOrDefault(entries, 10));
            result = items;
            for (SyndEntry syndEntry : entries) {
                String link = syndEntry.getLink();
                if (link == null) {
                    link = "";
                }
                String title = syndEntry.getTitle();
                String headline;
                if (title != null) {
                    // Titles are unescaped once more, so entities left in the feed text such as
                    // "&quot;" become characters; a null or empty title becomes "No Title".
                    headline = Parser.unescapeEntities(title, false);
                    if (headline != null) {
                        if (headline.length() <= 0) {
                            headline = null;
                        }
                        if (headline == null) {
                            headline = "No Title";
                        }
                    } else {
                        headline = "No Title";
                    }
                } else {
                    headline = "No Title";
                }
                SyndContent description = syndEntry.getDescription();
                String rawDescription = description != null ? description.getValue() : null;
                String desc = "No description available";
                if (rawDescription != null) {
                    try {
                        // The description HTML is reduced to plain text and unescaped before
                        // shortening.
                        String cleanText = Parser.unescapeEntities(Jsoup.parse(rawDescription).text(), false);
                        // Example: a 200-character text becomes its first 150 characters plus
                        // "...", 153 in all; text of 150 or fewer characters is kept whole.
                        String summary = new StringBuilder().append(StringsKt.take(cleanText, 150)).append(cleanText.length() > 150 ? "..." : "").toString();
                        if (summary != null) {
                            desc = summary;
                        }
                    } catch (Exception e) {
                        desc = "No description available";
                    }
                }
                Date publishedDate = syndEntry.getPublishedDate();
                String date = "";
                if (publishedDate != null) {
                    try {
                        // Formats as day/month/year with a 24-hour clock in the device's default
                        // locale; a missing date leaves "".
                        String formattedDate = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(publishedDate);
                        if (formattedDate != null) {
                            date = formattedDate;
                        }
                    } catch (Exception e) {
                        date = "";
                    }
                }
                // Related articles come from the raw HTML description, not the shortened text.
                List relatedArticles = parseRelatedArticles(rawDescription);
                SyndFeed source = syndEntry.getSource();
                // The source's toString, or the default name when there is none, goes through
                // sourceName, which keeps only the known outlet names and otherwise gives the
                // default.
                String sourceName = source != null ? source.toString() : null;
                if (sourceName == null) {
                    sourceName = "Google News Vietnam";
                }
                items.add(new NewsItem(
                        headline,
                        desc,
                        link,
                        date,
                        null,
                        sourceName(sourceName),
                        relatedArticles
                ));
            }
        } catch (Exception e) {
            // Any failure while reading entries discards the items already built and yields an
            // empty list.
            result = EmptyList.INSTANCE;
        }
        return result;
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Type erasure makes the cast unchecked at run time, so any Throwable, checked ones
        // included, is thrown as is.
        throw (T) thrown;
    }

}
