package com.alnotor.launchpadtv.data.repository

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInstaller
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import java.io.File
import java.util.Locale

/** Keeps the ABI splits of a bundle that this device can run. */
object AbiChecker {
    private val ABIS = setOf("arm64_v8a", "armeabi_v7a", "armeabi", "x86_64", "x86", "mips64", "mips")

    /** A split named for an ABI ("config.arm64_v8a.apk") only when the device supports it; any other file. */
    fun isCompatible(fileName: String): Boolean {
        // Example: "config.arm64_v8a.apk" splits into config and arm64_v8a and matches the ABI.
        // "base.apk" matches none and is kept.
        val abi = fileName.lowercase(Locale.ROOT).removeSuffix(".apk").split('.').firstOrNull { it in ABIS }
            ?: return true
        // SUPPORTED_ABIS uses hyphens ("arm64-v8a") and split names use underscores, hence the
        // replace.
        return Build.SUPPORTED_ABIS.any { it.replace('-', '_').lowercase(Locale.ROOT) == abi }
    }
}

/** Installs an APK with its splits through one PackageInstaller session; the system asks the user to confirm. */
object ApkInstaller {
    private const val TAG = "ApkInstaller"
    private const val ACTION_STATUS = "com.alnotor.launchpadtv.INSTALL_STATUS"
    /**
     * The receiver is registered once per process on the application context. The flag has no
     * locking, which is why install must run on the main thread.
     */
    private var registered = false

    /** Shows the system's confirmation when the session waits for the user; logs the outcome. */
    private val statusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
            if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                // This is the system's confirmation screen. The receiver's context is not an
                // activity, so the screen needs NEW_TASK.
                IntentCompat.getParcelableExtra(intent, Intent.EXTRA_INTENT, Intent::class.java)?.let {
                    context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            } else {
                Log.i(TAG, "install status $status: ${intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)}")
            }
        }
    }

    /** Called on the main thread; [files] starts with the base APK. */
    fun install(context: Context, files: List<File>) {
        val app = context.applicationContext
        if (!registered) {
            // NOT_EXPORTED keeps other apps from sending this action to the receiver.
            ContextCompat.registerReceiver(app, statusReceiver, IntentFilter(ACTION_STATUS), ContextCompat.RECEIVER_NOT_EXPORTED)
            registered = true
        }
        val installer = app.packageManager.packageInstaller
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        val sessionId = installer.createSession(params)
        installer.openSession(sessionId).use { session ->
            for (file in files) {
                // Each file is written under its own name, so names must be unique within the
                // session. The length lets the system reserve the space.
                file.inputStream().use { input ->
                    session.openWrite(file.name, 0, file.length()).use { output ->
                        input.copyTo(output)
                        // fsync makes each split durable before the commit below.
                        session.fsync(output)
                    }
                }
            }
            // From Android 12 mutability must be explicit. It is mutable so the installer can add
            // the status extras.
            val mutable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
            // The session id as request code gives each session its own PendingIntent.
            val status = PendingIntent.getBroadcast(
                app, sessionId, Intent(ACTION_STATUS).setPackage(app.packageName),
                PendingIntent.FLAG_UPDATE_CURRENT or mutable,
            )
            session.commit(status.intentSender)
        }
    }
}
