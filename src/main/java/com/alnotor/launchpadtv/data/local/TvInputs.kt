package com.alnotor.launchpadtv.data.local

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.alnotor.launchpadtv.R

// Các nguồn vào (Input) của TV. Intent mở player có extra `input` = sourceId.
// Logo = drawable theo từng cổng.
object TvInputs {

    private const val PLAYER = "com.xiaomi.mitv.tvplayer"
    private const val EXT_ACTIVITY = "com.xiaomi.mitv.tvplayer.ExternalSourceActivity"
    private const val EXT_ACTION = "com.xiaomi.mitv.tvplayer.EXTSC_PLAY"

    /**
     * sourceId is kept as text but sent as an Int extra.
     */
    data class Spec(
        val name: String,
        val packageName: String,
        val className: String,
        val intentAction: String,
        val sourceId: String,
        val logoRes: Int, // logo theo cổng
    )

    // Danh sách ứng viên (ghi theo phần cứng).
    val ALL: List<Spec> = listOf(
        Spec("HDMI 1", PLAYER, EXT_ACTIVITY, EXT_ACTION, "23", R.drawable.ic_input_hdmi1),
        Spec("HDMI 2", PLAYER, EXT_ACTIVITY, EXT_ACTION, "24", R.drawable.ic_input_hdmi2),
        Spec("HDMI 3", PLAYER, EXT_ACTIVITY, EXT_ACTION, "25", R.drawable.ic_input_hdmi3),
        Spec("AV", PLAYER, EXT_ACTIVITY, EXT_ACTION, "2", R.drawable.ic_input_av),
        Spec("VGA", PLAYER, EXT_ACTIVITY, EXT_ACTION, "0", R.drawable.ic_input_vga),
        Spec("ATV", PLAYER, "com.xiaomi.mitv.tvplayer.AtvActivity", "com.xiaomi.mitv.tvplayer.ATV_PLAY", "-1000", R.drawable.ic_input_tv),
    )

    // Chỉ giữ nguồn mở được (activity có trên máy).
    fun available(pm: PackageManager): List<Spec> = ALL.filter { pm.resolveActivity(intent(it), 0) != null }

    fun intent(spec: Spec): Intent = Intent(spec.intentAction).apply {
        setClassName(spec.packageName, spec.className)
        // Non-numeric sourceId sends 0; "-1000" is sent as -1000.
        putExtra("input", spec.sourceId.toIntOrNull() ?: 0)
        // NEW_TASK lets this start from a non-activity context.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    /**
     * Exact, case-sensitive match; null or an unknown name gives null.
     */
    fun byName(name: String?): Spec? = ALL.firstOrNull { it.name == name }

    // Nguồn vào TỰ ĐỘNG MỞ khi bật app. null = chưa chọn hoặc nguồn đã chọn không mở được.
    fun autoStart(context: Context): Spec? {
        val saved = SettingsManager(context).getAutoStartInput() ?: return null
        // A saved name whose activity does not resolve on this device also gives null.
        return available(context.packageManager).firstOrNull { it.name == saved }
    }

    // Nguồn KẾ sau [current] trong danh sách; không có trong danh sách → nguồn đầu; ở cuối → null.
    fun next(names: List<String>, current: String?): String? {
        // indexOf is -1 for null or an absent name, so getOrNull(0) gives the first entry; after
        // the last one, or with an empty list, the result is null.
        val i = names.indexOf(current)
        return names.getOrNull(i + 1)
    }
}
