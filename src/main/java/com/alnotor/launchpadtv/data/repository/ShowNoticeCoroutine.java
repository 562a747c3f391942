/*
 * Turns a NoticeDto into a NoticeContent and queues it for display on the activity. Texts are
 * looked up in the saved language, which defaults to "vi" when blank. Actions become NoticeButton
 * items that are then filtered, and the title, badge, bullets and image URLs are gathered
 * alongside them. The notice is handed to LaunchFlags.showWhenReady only if its title is non-blank
 * and at least one button survives filtering. The coroutine does nothing when the activity is
 * finishing or destroyed.
 */
package com.alnotor.launchpadtv.data.repository;

import android.app.Activity;
import android.speech.SpeechRecognizer;

import com.alnotor.launchpadtv.data.local.SettingsManager;
import com.alnotor.launchpadtv.ui.settings.SettingsActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import androidx.lifecycle.LifecycleOwner;
import app.voicekey.VoiceAssistants;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.CoroutineScope;
import model.NoticeButton;
import notices.NoticeContent;
import notices.NoticeTexts;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlin.ResultKt;

public final class ShowNoticeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Activity activity;
    public final NoticeDto noticeDto;
    public final LifecycleOwner owner;
    public final NoticeRepository repository;

    public ShowNoticeCoroutine(Activity activity, NoticeDto noticeDto, LifecycleOwner owner, NoticeRepository repository, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.noticeDto = noticeDto;
        this.owner = owner;
        this.repository = repository;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ShowNoticeCoroutine(this.activity, this.noticeDto, this.owner, this.repository, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ShowNoticeCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        Activity activity = this.activity;
        // Returning here, before settings are read or UI objects are built, avoids working on a
        // dying activity.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return Unit.INSTANCE;
        }
        SettingsManager settingsManager = new SettingsManager(activity);
        String language = settingsManager.getLanguage();
        // A blank saved language falls back to "vi" for every text lookup below.
        if (StringsKt.isBlank(language)) {
            language = "vi";
        }
        NoticeDto noticeDto = this.noticeDto;
        List emptyList = CollectionsKt.emptyList();
        List<NoticeActionDto> actions = noticeDto.getActions();
        // Null actions are treated as an empty list, which leaves no buttons and therefore no
        // dialog.
        if (actions == null) {
            actions = emptyList;
        }
        Iterable<NoticeActionDto> iterable = actions;
        ArrayList buttons = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator<NoticeActionDto> actionIterator = iterable.iterator();
        int index = 0;
        while (true) {
            if (!actionIterator.hasNext()) {
                break;
            }
            int nextIndex = index + 1;
            // index can become negative only through int overflow, and the helper then throws, so
            // index always equals the action's position in the list.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            NoticeActionDto action = actionIterator.next();
            Map<String, String> label = action.getLabel();
            String labelText;
            // A missing label map, or one with no text for the language, gives an empty label;
            // such buttons are dropped by the filter below.
            if (label == null || (labelText = NoticeTexts.forLanguage(label, language)) == null) {
                labelText = "";
            }
            boolean primary = Intrinsics.areEqual(action.getStyle(), "primary");
            boolean focusFirst = Intrinsics.areEqual(action.getFocus(), Boolean.TRUE);
            // Without an explicit focus flag, the first primary action gets the focus
            if (!focusFirst && Intrinsics.areEqual(action.getStyle(), "primary")) {
                List<NoticeActionDto> noticeActions = noticeDto.getActions();
                Intrinsics.checkNotNull(noticeActions);
                Iterator<NoticeActionDto> primarySearch = noticeActions.iterator();
                // This scan finds the position of the first primary action. For example, styles
                // [secondary, primary, primary] give 1, so only the action at index 1 gets
                // implicit focus.
                int firstPrimaryIndex = 0;
                while (true) {
                    if (!primarySearch.hasNext()) {
                        firstPrimaryIndex = -1;
                        break;
                    }
                    if (Intrinsics.areEqual(primarySearch.next().getStyle(), "primary")) {
                        break;
                    }
                    firstPrimaryIndex++;
                }
                if (firstPrimaryIndex == index) {
                    focusFirst = true;
                }
            }
            Integer delay = action.getDelay();
            // A missing delay becomes 0.
            int delaySec = delay != null ? delay.intValue() : 0;
            NoticeActionHandler actionHandler = new NoticeActionHandler(activity, 2, action);
            NoticeButton button = new NoticeButton(labelText, primary, focusFirst, delaySec, actionHandler);
            buttons.add(button);
            index = nextIndex;
        }
        ArrayList shownButtons = new ArrayList();
        // buttonIndex lines up with the DTO actions list because buttons were built one per action
        // in the same order; that is why actions.get(buttonIndex) returns this button's action.
        int buttonIndex = 0;
        for (Object candidate : buttons) {
            int nextButtonIndex = buttonIndex + 1;
            if (buttonIndex < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            NoticeButton button = (NoticeButton) candidate;
            // Buttons with blank labels are never shown.
            if (!StringsKt.isBlank(button.label)) {
                List<NoticeActionDto> noticeActions = noticeDto.getActions();
                Intrinsics.checkNotNull(noticeActions);
                NoticeActionDto noticeActionDto = noticeActions.get(buttonIndex);
                // Non open_screen actions, open_screen actions without a section, and sections
                // missing from SettingsActivity.SECTION_TITLES are all kept; only known sections
                // go through the availability check.
                if (!Intrinsics.areEqual(noticeActionDto.getType(), "open_screen")) {
                    shownButtons.add(candidate);
                } else {
                    String section = noticeActionDto.getSection();
                    if (section == null) {
                        shownButtons.add(candidate);
                    } else if (!SettingsActivity.SECTION_TITLES.containsKey(section)) {
                        shownButtons.add(candidate);
                    } else {
                        // The voice section is only offered when speech input can be used
                        if (SettingsActivity.SECTION_TITLES.containsKey(section) && (!section.equals("voice") || SpeechRecognizer.isRecognitionAvailable(activity) || VoiceAssistants.isInstalled(activity.getPackageManager()))) {
                            shownButtons.add(candidate);
                        }
                    }
                }
            }
            buttonIndex = nextButtonIndex;
        }
        Map<String, String> title = noticeDto.getTitle();
        String titleText;
        // The title uses the same language lookup as the labels, and a missing title becomes empty
        // text, which stops the notice from being shown.
        if (title == null || (titleText = NoticeTexts.forLanguage(title, language)) == null) {
            titleText = "";
        }
        Map<String, String> badge = noticeDto.getBadge();
        // Unlike the title, the badge stays null when it is absent.
        String badgeText = badge != null ? NoticeTexts.forLanguage(badge, language) : null;
        Map<String, List<String>> bullets = noticeDto.getBullets();
        List bulletList = null;
        if (bullets != null) {
            // First non-blank bullet list: current language, then "vi", "en", then any other
            Object[] preferredLists = new List[]{bullets.get(language), bullets.get("vi"), bullets.get("en")};
            Sequence preferred = ArraysKt.asSequence(preferredLists);
            Iterable<List<String>> allLists = bullets.values();
            Sequence[] sequences = {preferred, CollectionsKt.asSequence(allLists)};
            Sequence combined = ArraysKt.asSequence(sequences);
            Sequence flattened = SequencesKt.flatten(combined);
            // filterNotNull skips languages with no list. The preferred lists appear again in the
            // all-values pass, but the first usable list is found earlier, so the outcome is the
            // same.
            for (Iterator candidates = SequencesKt.filterNotNull(flattened).iterator(); candidates.hasNext(); ) {
                List candidate = (List) candidates.next();
                // A list counts only if it has a non-blank item, and its blank items are removed;
                // for example, a current-language list ["", " "] is skipped and the "vi" list is
                // used.
                ArrayList nonBlank = new ArrayList();
                for (Object item : candidate) {
                    if (!StringsKt.isBlank((String) item)) {
                        nonBlank.add(item);
                    }
                }
                if (!nonBlank.isEmpty()) {
                    bulletList = nonBlank;
                    break;
                }
            }
        }
        // With no usable bullets the content gets an empty list, not null.
        if (bulletList == null) {
            bulletList = emptyList;
        }
        // Only an explicit true turns the accent on; null or false leaves it off.
        boolean accentLastBullet = Intrinsics.areEqual(noticeDto.getAccentLastBullet(), Boolean.TRUE);
        JsonElement imageUrl = noticeDto.getImageUrl();
        List imageUrls = emptyList;
        // imageUrl may be absent, JSON null, a single string or an array; any other JSON shape,
        // such as a number or an object, yields no images.
        if (imageUrl == null || (imageUrl instanceof JsonNull)) {
            imageUrls = emptyList;
        } else if ((imageUrl instanceof JsonPrimitive) && imageUrl.getAsJsonPrimitive().isString()) {
            // A single string becomes a one-item list, or an empty list if it is blank.
            Iterable urls = (Iterable) CollectionsKt.listOf(imageUrl.getAsString());
            ArrayList nonBlankUrls = new ArrayList();
            for (Object candidateUrl : urls) {
                String url = (String) candidateUrl;
                Intrinsics.checkNotNull(url);
                if (!StringsKt.isBlank(url)) {
                    nonBlankUrls.add(candidateUrl);
                }
            }
            imageUrls = nonBlankUrls;
        } else {
            boolean isArray = imageUrl instanceof JsonArray;
            if (isArray) {
                if (!isArray) {
                    throw new IllegalStateException("Not a JSON Array: " + imageUrl);
                }
                JsonArray jsonArray = (JsonArray) imageUrl;
                ArrayList stringItems = new ArrayList();
                // Array items that are not strings, or are blank, are dropped and the rest keep
                // their order; for example ["a.png", 3, " "] gives ["a.png"].
                for (Object element : jsonArray) {
                    JsonElement item = (JsonElement) element;
                    if ((item instanceof JsonPrimitive) && item.getAsJsonPrimitive().isString()) {
                        String url = item.getAsString();
                        if (!StringsKt.isBlank(url)) {
                            stringItems.add(item);
                        }
                    }
                }
                ArrayList arrayUrls = new ArrayList(CollectionsKt.collectionSizeOrDefault(stringItems, 10));
                Iterator itemIterator = stringItems.iterator();
                while (itemIterator.hasNext()) {
                    arrayUrls.add(((JsonElement) itemIterator.next()).getAsString());
                }
                imageUrls = arrayUrls;
            }
        }
        NoticeContent content = new NoticeContent(titleText, bulletList, accentLastBullet, badgeText, imageUrls, shownButtons);
        // Without a title or any visible button the notice is skipped silently, although its
        // content has already been built.
        if (!StringsKt.isBlank(titleText) && !shownButtons.isEmpty()) {
            ActionRunnable dialogTask = new ActionRunnable(noticeDto, activity, content, this.repository, 0);
            LaunchFlags.showWhenReady(activity, this.owner, dialogTask);
        }
        return Unit.INSTANCE;
    }
}
