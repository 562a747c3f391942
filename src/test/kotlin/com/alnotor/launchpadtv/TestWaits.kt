package com.alnotor.launchpadtv

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [what] gives a value, as work on other threads ends (about 10 s at most). */
fun <T : Any> waitFor(what: () -> T?): T {
    // 400 rounds of a 25 ms sleep give the 10 s limit. Idling first lets callbacks posted to the
    // main looper run before each check.
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idle()
        what()?.let { return it }
        Thread.sleep(25)
    }
    throw AssertionError("timed out")
}
