/*
 * Wraps a context's PackageManager to launch installed apps by package name and to load app icons
 * no larger than 160 pixels on a side. A successful launch is also saved as the most recent app in
 * settings.
 */
package com.alnotor.launchpadtv.data.repository;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.alnotor.launchpadtv.data.local.SettingsManager;

import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;

public final class AppRepository {
    public final Context context;
    public final PackageManager packageManager;

    public AppRepository(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    // Loads an icon, falling back to the default icon and downscaling bitmaps larger than 160 px
    public static final Drawable loadScaledIcon(AppRepository repository, Function0<? extends Drawable> loader) {
        Drawable icon;
        Context context = repository.context;
        try {
            // Any Throwable from the loader, not only an Exception, leads to the default activity
            // icon, and that fallback is returned without scaling.
            icon = loader.invoke();
        } catch (Throwable th) {
            System.out.println("[AppRepository] load icon hỏng, dùng icon mặc định: ".concat(th.getClass().getSimpleName()));
            return context.getPackageManager().getDefaultActivityIcon();
        }
        BitmapDrawable bitmapDrawable = icon instanceof BitmapDrawable ? (BitmapDrawable) icon : null;
        Bitmap bitmap = bitmapDrawable != null ? bitmapDrawable.getBitmap() : null;
        // A drawable that is not a bitmap, or a bitmap within 160 px on both sides, is returned
        // unchanged. Otherwise both sides are scaled by 160 over the longer side, which keeps the
        // aspect ratio, and each side is at least 1. For example, 320×200 scales by 0.5 to
        // 160×100, and 1000×4 gives 160×0, which becomes 160×1.
        return (bitmap == null || (bitmap.getWidth() <= 160 && bitmap.getHeight() <= 160)) ? icon : new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(bitmap, RangesKt.coerceAtLeast((int) (bitmap.getWidth() * (160.0f / Math.max(bitmap.getWidth(), bitmap.getHeight()))), 1), RangesKt.coerceAtLeast((int) (bitmap.getHeight() * (160.0f / Math.max(bitmap.getWidth(), bitmap.getHeight()))), 1), true));
    }

    public final boolean launchApp(String packageName) {
        Context context = this.context;
        try {
            // A null intent means the package has no launch entry, so false is returned and
            // nothing is recorded.
            Intent launchIntent = this.packageManager.getLaunchIntentForPackage(packageName);
            if (launchIntent == null) {
                return false;
            }
            context.startActivity(launchIntent);
            // The app is recorded only after startActivity returns; an exception while starting or
            // recording gives false.
            new SettingsManager(context).saveRecentApp(packageName);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
