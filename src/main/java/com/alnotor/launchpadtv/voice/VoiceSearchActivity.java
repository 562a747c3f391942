/*
 * Turns each incoming search intent into one of three outcomes; onCreate and onNewIntent both pass
 * the intent to handleIntent, so a reused instance behaves like a fresh one. Only the MAIN path
 * and the empty-query path finish the activity. A query keeps the activity alive while SearchTask
 * runs in its lifecycle scope.
 */
package com.alnotor.launchpadtv.voice;

import kotlin.collections.CollectionsKt;

import kotlin.text.StringsKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleOwnerKt;

import app.helpers.AppHelpers;

import app.voicekey.SearchTask;

import com.alnotor.launchpadtv.ui.main.MainActivity;

/**
 * Nhận intent tìm kiếm: MAIN thì mở tìm kiếm giọng nói, có truy vấn thì chạy
 * tìm kiếm, không có thì mở màn hình chính.
 */
public final class VoiceSearchActivity extends ComponentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null redelivered intent is skipped because handleIntent reads it without a check.
        if (intent != null) handleIntent(intent);
    }

    public void handleIntent(Intent intent) {
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            AppHelpers.startVoiceSearch(this);
            finish();
            return;
        }

        String query = null;
        // Lấy extra đầu tiên không rỗng sau khi cắt khoảng trắng.
        for (String extra : CollectionsKt.listOf(new String[]{"android.intent.extra.title", "query",
                "android.intent.extra.TEXT"})) {
            String value = intent.getStringExtra(extra);
            if (value != null) {
                String trimmed = StringsKt.trim(value).toString();
                if (trimmed.length() > 0) { query = trimmed; break; }
            }
        }

        if (query != null && !StringsKt.isBlank(query)) {
            // The coroutine is tied to the lifecycle scope, so it is cancelled if the activity is
            // destroyed.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new SearchTask(this, query));
        } else {
            openMainActivity();
            finish();
        }
    }

    public void openMainActivity() {
        // Any failure to start MainActivity is swallowed so the caller's finish() still runs.
        try {
            Intent intent = new Intent(this, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Throwable t) { }
    }
}
