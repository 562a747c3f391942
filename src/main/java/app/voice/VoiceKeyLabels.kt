package app.voice

import android.content.Context
import android.view.KeyEvent
import app.voicekey.KeyBinding
import com.alnotor.launchpadtv.R

object VoiceKeyLabels {
    /** The bound key as the voice page shows it: its name (or scan code), and whether it is held. */
    fun describe(context: Context, binding: KeyBinding): String {
        // keyCode 0 means the binding matches by scan code; KEYCODE_VOLUME_UP shows as VOLUME_UP.
        val key = if (binding.keyCode != 0) KeyEvent.keyCodeToString(binding.keyCode).removePrefix("KEYCODE_")
        else context.getString(R.string.voice_key_scan, binding.scanCode)
        return if (binding.longPress) context.getString(R.string.voice_key_long, key) else key
    }
}
