package com.alnotor.launchpadtv.data.repository

import android.app.Activity
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.alnotor.launchpadtv.data.local.SettingsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The startup prompts of the home screen (the update prompt; notices) and the update download:
 * one prompt holds the screen at a time, one download runs at a time.
 */
object LaunchFlags {
    private const val TAG = "Update"

    /** A prompt holds the screen; takeScreenTurn clears it when its turn ends. */
    @JvmField
    val inProgress = AtomicBoolean(false)

    /** An update download is running. */
    @JvmField
    val running = AtomicBoolean(false)

    /** The startup checks have been started in this process. */
    @JvmField
    val launched = AtomicBoolean(false)

    /** The home screen came to the front: the first time in this process, the startup checks start. */
    @JvmStatic
    fun markLaunched(activity: Activity) {
        // compareAndSet lets only the first caller start the checks, even if several screens come
        // up at once.
        if (launched.compareAndSet(false, true)) start(activity)
    }

    /**
     * Checks for an update in the activity's lifecycle and prompts when a newer version is offered;
     * then the notice due, after that prompt.
     */
    @JvmStatic
    fun start(activity: Activity) {
        // The cast throws unless the activity is a LifecycleOwner.
        val owner = activity as LifecycleOwner
        owner.lifecycleScope.launch {
            val info = try {
                // The check runs on IO; any failure counts as no update, and the notices still
                // follow.
                withContext(Dispatchers.IO) { checkUpdate(UpdateRepository(activity)) }
            } catch (e: Exception) {
                Log.w(TAG, "không kiểm tra được bản cập nhật", e)
                null
            }
            if (info != null) {
                @Suppress("UNCHECKED_CAST")
                val prompt = UpdatePromptCoroutine(activity, owner, info, SettingsManager(activity), null) as suspend CoroutineScope.() -> Unit
                // Runs to its end before the notices are fetched, so the two prompts never
                // overlap.
                prompt()
            }
            NoticeRepository(activity).showNotices(activity, owner)
        }
    }

    /** Runs [action] in its own turn when no other prompt holds the screen; otherwise skips it. */
    @JvmStatic
    fun runGuarded(activity: Activity, owner: LifecycleOwner, action: () -> Unit) {
        // The flag is claimed before launching, so a second call in the same frame is skipped;
        // takeScreenTurn releases it.
        if (!inProgress.compareAndSet(false, true)) return
        owner.lifecycleScope.launch { takeScreenTurn(activity, action) }
    }

    /** Runs [action] in its own turn once the other prompts are done (waiting up to 40 × 1.5 s). */
    @JvmStatic
    fun showWhenReady(activity: Activity, owner: LifecycleOwner, action: () -> Unit) {
        owner.lifecycleScope.launch {
            // 40 tries 1.5 s apart, about 60 s; after that the action is dropped without running.
            repeat(40) {
                if (inProgress.compareAndSet(false, true)) {
                    takeScreenTurn(activity, action)
                    return@launch
                }
                delay(1500L)
            }
        }
    }

    /**
     * Downloads and installs [info] in [owner]'s lifecycle (the activity's when null), one download
     * at a time; [onDone] runs on the main thread when it ends. [defaults] is the callers'
     * default-argument mask (4: owner left out).
     */
    @JvmStatic
    fun startUpdate(activity: Activity, info: UpdateInfo, owner: LifecycleOwner?, onDone: () -> Unit, @Suppress("UNUSED_PARAMETER") defaults: Int) {
        // A call while a download runs returns at once and its onDone is never called. The flag
        // clears on completion, failure or cancellation alike.
        if (!running.compareAndSet(false, true)) return
        (owner ?: activity as LifecycleOwner).lifecycleScope
            .launch(Dispatchers.IO, block = DownloadUpdateCoroutine(activity, info, onDone, null))
            .invokeOnCompletion { running.set(false) }
    }
}
