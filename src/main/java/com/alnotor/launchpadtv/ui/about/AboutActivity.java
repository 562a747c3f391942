/*
 * Builds the about screen in onCreate. After the base setup it inflates the about layout, applies
 * overscan, shows a header with the about title and the close label, runs the panel setup on the
 * window's content root, and finally gives focus to the close button.
 */
package com.alnotor.launchpadtv.ui.about;

import actions.ActivityAction;

import android.os.Bundle;
import display.ScreenHelpers;
import android.view.View;

import base.BaseActivity;

import com.alnotor.launchpadtv.R;

import views.ScreenHeader;

import helpers.Panels;

import kotlin.jvm.internal.Intrinsics;

/** Activité affichant les informations de l'application. */
public final class AboutActivity extends BaseActivity {
    public AboutActivity() {
        // Created only for its side effects; the instance is not kept.
        new ActivityAction(7, this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ScreenHelpers.applyOverscan(this);
        ScreenHeader.show(this, R.string.about_title, null, R.string.header_close);
        View contentRoot = findViewById(android.R.id.content);
        // Throws if the content root is null, before Panels.setup could receive it.
        Intrinsics.checkNotNullExpressionValue(contentRoot, "findViewById(...)");
        Panels.setup(this, contentRoot);
        // The close button can only be found here because setContentView has already inflated the
        // layout.
        findViewById(R.id.settingsButtonClose).requestFocus();
    }
}
