package com.alnotor.launchpadtv.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import app.voicekey.HomeGuard;

import com.alnotor.launchpadtv.data.local.SettingsManager;

/**
 * Nhận {@code BOOT_COMPLETED}: ghi mốc khởi động cho trợ năng, giành màn hình chủ
 * ngay nếu trợ năng đã bind, rồi ghi nhật ký trạng thái phím mic / ghi đè launcher.
 */
public final class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcasts reaching this receiver are ignored. Only BOOT_COMPLETED records the
        // boot time and tries to claim the home screen.
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) return;

        // Mốc này để trợ năng biết lúc bind có phải vừa khởi động xong không.
        VoiceKeyService.lastBootCompletedTime = SystemClock.elapsedRealtime();
        VoiceKeyService service = VoiceKeyService.instance;
        // If the service is not bound yet, onServiceConnected does the claim itself and uses the
        // time recorded above.
        if (service != null) {
            Log.i("VoiceKey", "BOOT_COMPLETED tới khi dịch vụ đã bind — giành màn hình chủ ngay");
            // A failure while claiming home must not stop the status logging below.
            try {
                service.bringHomeToFront();
            } catch (Throwable t) {
                Log.w("VoiceKey", "lượt giành sau BOOT_COMPLETED ném", t);
            }
        }

        // This block only logs. Any failure while reading settings is logged and swallowed so the
        // broadcast never throws.
        try {
            SettingsManager settings = new SettingsManager(context);
            boolean coPhim = !settings.getVoiceKeyBinding().isEmpty();
            boolean ghiDe = HomeGuard.isOverrideEnabled(context);
            if (!coPhim && !ghiDe) {
                Log.i("HomeBoot", "không bật phím mic lẫn ghi đè launcher, bỏ qua");
                return;
            }
            Log.i("HomeBoot",
                    "bật lại trợ năng sau khởi động: phím=" + coPhim
                            + ", ghi đè=" + ghiDe
                            + ", ghi=" + VoiceKeyService.enableInSettings(context));
        } catch (Throwable t) {
            Log.w("HomeBoot", "lượt bật lại trợ năng sau khởi động ném", t);
        }
    }
}
