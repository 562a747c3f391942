package com.alnotor.launchpadtv.data.repository

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.data.local.TvInputs
import com.alnotor.launchpadtv.data.remote.CodeResolver
import com.alnotor.launchpadtv.data.remote.Http
import com.alnotor.launchpadtv.data.remote.StoreAppDto
import com.alnotor.launchpadtv.data.remote.StoreManifestResponse
import okhttp3.Request
import toast.ToastUtil.showToast
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.Locale
import java.util.zip.ZipFile

/**
 * Repository đứng sau màn Kho ứng dụng. Có gọi mạng và ghi file nên chỉ được gọi
 * ngoài luồng chính.
 */
class StoreRepository(private val context: Context) {

    private val settings = SettingsManager(context)
    private val codeResolver = CodeResolver(context)

    /** Cache offline 6 giờ, gắn với danh sách mã kho: đổi mã thì nạp lại
     *  thay vì hiện hàng của kho cũ. */
    private val cacheFile = File(context.filesDir, "store_manifests.json")

    private val gson = Gson()

    /**
     * Phân giải mã kho (màn Nhập mã kho): chuẩn hoá mã, hỏi tên kho, lưu mã rồi
     * trả về tên kho.
     */
    suspend fun resolveStoreName(code: String): String {
        // Saved codes are compared as lists, so normalising here keeps " ab1" and "AB1" from
        // counting as different codes.
        val normalized = code.trim().uppercase(Locale.ROOT)
        val resolved = codeResolver.store(normalized)
        // Reached only if resolving succeeds. A code that throws is never saved.
        settings.addStoreCode(normalized)
        return resolved.storeName
    }

    /**
     * Lấy manifest cho mọi mã kho đã lưu. Mỗi kho một bản + storeName riêng.
     *
     * Cache chỉ dùng được khi cùng danh sách mã lưu lúc ghi và chưa quá 6 giờ,
     * trừ khi [force]. Mã nào lỗi thì bỏ qua; mọi mã đều lỗi mà còn cache thì
     * dùng bản cũ bất kể tuổi (offline cũng xem được) nhưng GHI LOG, không có
     * cache thì ném IOException.
     */
    suspend fun fetchManifests(force: Boolean): List<StoreManifestResponse> {
        val codes = settings.getStoreCodes()
        if (codes.isEmpty()) return emptyList()

        // force skips only the fresh cache. If every code fails, the stale cache is still used
        // below.
        val cached = if (force) null else cachedManifests(codes, allowStale = false)
        if (cached != null) return cached

        val fresh = codes.mapNotNull { code ->
            try {
                codeResolver.store(code)
            } catch (e: Exception) {
                // Một mã lỗi không kéo sập cả danh sách.
                Log.w(TAG, "manifest $code failed", e)
                null
            }
        }
        if (fresh.isNotEmpty()) {
            try {
                val json = JsonObject().apply {
                    add("codes", gson.toJsonTree(codes))
                    add("stores", gson.toJsonTree(fresh))
                }
                // Written only when at least one store responded. A partial result replaces a
                // fuller earlier cache.
                cacheFile.writeText(gson.toJson(json))
            } catch (e: Exception) {
                Log.w(TAG, "ghi cache kho hỏng", e)
            }
            return fresh
        }
        // Reached only when every code failed. Age is ignored here, but the code list must still
        // match.
        val stale = cachedManifests(codes, allowStale = true)
        if (stale != null) {
            Log.w(TAG, "không gọi được kho nào, dùng lại bản đã lưu")
            return stale
        }
        throw IOException(context.getString(R.string.store_all_down))
    }

    /**
     * Dùng lại cache CHỈ KHI đúng danh sách mã lưu lúc ghi và, trừ khi [allowStale],
     * còn mới hơn 6 giờ. Cache rỗng coi như không có cache; đọc lỗi thì ghi log
     * và trả về null.
     */
    private fun cachedManifests(codes: List<String>, allowStale: Boolean): List<StoreManifestResponse>? {
        if (!cacheFile.exists()) return null
        val ageMs = System.currentTimeMillis() - cacheFile.lastModified()
        return try {
            val tree = JsonParser.parseString(cacheFile.readText()).asJsonObject
            val savedCodes = gson.fromJson<List<String>>(
                tree.get("codes"), object : TypeToken<List<String>>() {}.type
            ) ?: return null
            // List equality is order-sensitive. The same codes saved in a different order do not
            // match the cache.
            if (savedCodes != codes) return null
            // The age comes from the file's modification time and is checked only after the codes
            // match.
            if (!allowStale && ageMs > CACHE_TTL_MS) return null
            val stores = gson.fromJson<List<StoreManifestResponse>>(
                tree.get("stores"), object : TypeToken<List<StoreManifestResponse>>() {}.type
            )
            // A cache with no stores is treated as missing.
            stores?.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            Log.w(TAG, "đọc cache kho hỏng", e)
            null
        }
    }

    /**
     * Tải APK (hoặc bộ .xapk/.apks/.apkm) ra bộ nhớ rồi chuyển danh sách file cần
     * cài sang luồng chính. Gọi mạng + ghi file nên chỉ được chạy trên luồng nền.
     *
     * [onProgress] nhận (đã tải byte, tổng byte) — tổng lấy từ Content-Length, không
     * có thì từ sizeBytes của danh mục, không có nữa thì -1.
     *
     * Ném: BundleBlockedException (gói nhiều mảnh trên máy có đầu vào TV) ·
     * InstallPermissionException (chưa cấp "Cài ứng dụng không rõ nguồn") ·
     * IllegalStateException (HTTP lỗi hoặc body rỗng) · SecurityException (sai SHA-256) ·
     * InvalidApkException (bộ không bung được hoặc APK không đọc được).
     */
    fun downloadAndInstall(app: StoreAppDto, onProgress: (downloaded: Long, total: Long) -> Unit) {
        // Đuôi file thật của URL, bỏ query và fragment.
        val bundleExtensions = setOf("xapk", "apks", "apkm")
        // Example: ".../Foo.XAPK?v=2#x" gives "xapk". A last path segment with no dot gives "apk".
        // Only this value decides whether a bundle is blocked.
        val urlExt = app.apkUrl.substringBefore('?').substringBefore('#').substringAfterLast('/')
            .substringAfterLast('.', "apk")
            .uppercase(Locale.ROOT)
            .lowercase(Locale.ROOT)
        // Bundles are refused only on devices that report TV inputs. Plain .apk URLs always pass
        // this check.
        if (urlExt in bundleExtensions && TvInputs.available(context.packageManager).isNotEmpty()) {
            throw BundleBlockedException("Multi-part bundle blocked by ROM")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            !context.packageManager.canRequestPackageInstalls()
        ) {
            throw InstallPermissionException(
                "Install unknown apps permission not granted"
            )
        }
        // Đuôi lưu file (của urlExt): chỉ nhận khi dài 2..5 ký tự, còn lại dùng "apk".
        val ext = urlExt.let { if (it.length in 2..5) it else "apk" }
        // Thư mục Download riêng của app; không dùng được thì rơi về cache.
        val saveDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ?.takeIf { it.exists() || it.mkdirs() }
            ?.takeIf { it.canWrite() }
            ?: File(context.cacheDir, "apks").apply { mkdirs() }
        // The same package and version always map to the same path, so a new download overwrites
        // an earlier one.
        val file = File(saveDir, "${app.packageName}-${app.version}.${ext}")
        val request = Request.Builder().url(app.apkUrl).build()
        Http.client.newCall(request).execute().use { resp ->
            if (!resp.isSuccessful) error("APK download failed: HTTP ${resp.code}")
            val body = resp.body ?: error("Empty APK body")
            // A Content-Length of 0 or -1 falls back to the catalogue size. Example: if the server
            // sends no length and sizeBytes is null, total is -1.
            val total = body.contentLength().takeIf { it > 0 } ?: app.sizeBytes ?: -1L
            var downloaded = 0L
            body.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buf = ByteArray(64 * 1024)
                    var n: Int
                    while (input.read(buf).also { n = it } != -1) {
                        output.write(buf, 0, n)
                        downloaded += n
                        // Called once per chunk read, on the calling thread, with a running total.
                        onProgress(downloaded, total)
                    }
                }
            }
        }
        val digest = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buf = ByteArray(8 * 1024)
            var n: Int
            while (input.read(buf).also { n = it } != -1) digest.update(buf, 0, n)
        }
        val actual = digest.digest().joinToString("") { "%02x".format(it) }
        // The hash covers the whole saved file and the comparison ignores case. On mismatch the
        // file is deleted, so nothing unverified stays on disk.
        if (!actual.equals(app.sha256, ignoreCase = true)) {
            file.delete()
            throw SecurityException(
                "SHA-256 mismatch: expected ${app.sha256}, got $actual"
            )
        }

        // File tải về chứa .apk bên trong thì là bộ nhiều mảnh.
        val isBundle = try {
            // Any file that fails to open as a zip, or any error while reading it, counts as a
            // single APK. The archive check below decides whether it is usable.
            ZipFile(file).use { zip ->
                zip.entries().iterator().asSequence().any {
                    !it.isDirectory && it.name.endsWith(".apk", ignoreCase = true)
                }
            }
        } catch (e: Throwable) {
            Log.i(TAG, "${file.name} không đọc được như zip: ${e.javaClass.simpleName}")
            false
        }

        val splits: List<File> = if (isBundle) {
            // Bung các .apk hợp kiến trúc máy ra thư mục riêng, tên file đã làm sạch.
            val bundleDir = File(file.parentFile, "${file.nameWithoutExtension}-bundle")
                .also { it.deleteRecursively(); it.mkdirs() }
            val kept = mutableListOf<File>()
            val inside = mutableListOf<String>()
            try {
                ZipFile(file).use { zip ->
                    zip.entries().iterator().asSequence().forEach { entry ->
                        if (entry.isDirectory) return@forEach
                        val name = entry.name.substringAfterLast('/')
                        // Only the first 25 entry names are kept, and only to log them when
                        // nothing usable is found.
                        if (inside.size < 25) inside.add(name)
                        if (!name.endsWith(".apk", ignoreCase = true)) return@forEach
                        if (!AbiChecker.isCompatible(name)) {
                            Log.i(TAG, "bỏ qua $name (không hợp kiến trúc máy)")
                            return@forEach
                        }
                        // Any character outside letters, digits, dot, underscore and dash becomes
                        // "_". For example, "base (1).apk" becomes "base__1_.apk". Two entries
                        // that clean up to the same name write to the same file, and the later one
                        // wins.
                        val safe = name.replace(Regex("[^A-Za-z0-9._-]"), "_")
                        val out = File(bundleDir, safe)
                        zip.getInputStream(entry).use { input ->
                            out.outputStream().use { output -> input.copyTo(output, 64 * 1024) }
                        }
                        kept.add(out)
                    }
                }
                if (kept.isEmpty()) {
                    Log.w(TAG, "bộ ${file.name} không có .apk nào dùng được. Bên trong: ${inside.joinToString()}")
                    bundleDir.deleteRecursively()
                    null
                } else {
                    // base đứng đầu danh sách.
                    val ordered = kept.sortedWith(compareBy { if (it.name.startsWith("base", ignoreCase = true)) 0 else 1 })
                    Log.i(TAG, "bung ${file.name} -> ${ordered.joinToString { it.name }}")
                    ordered
                }
            } catch (e: Throwable) {
                Log.w(TAG, "bung bộ ${file.name} hỏng", e)
                bundleDir.deleteRecursively()
                null
            } ?: run {
                file.delete()
                throw InvalidApkException(app.name)
            }
        } else {
            listOf(file)
        }

        // File chính phải đọc được như một APK.
        val main = splits.first()
        // Only the first file is checked. On failure the download and every extracted split are
        // deleted.
        if (context.packageManager.getPackageArchiveInfo(main.absolutePath, PackageManager.GET_SIGNATURES) == null) {
            file.delete()
            splits.forEach { it.delete() }
            throw InvalidApkException(app.name)
        }

        // Bộ đã bung thì không cần giữ file tải về.
        if (main != file) file.delete()

        // Installing is handed to the main looper, so this method returns before installation
        // starts.
        Handler(Looper.getMainLooper()).post {
            ApkInstaller.install(context, splits)
        }
    }

    companion object {
        private const val TAG = "Store"
        /** Tuổi tối đa của cache (6 giờ). */
        private const val CACHE_TTL_MS = 6L * 60 * 60 * 1000

        /**
         * Báo lỗi cài đặt bằng toast; thiếu quyền cài thì mở luôn màn cấp quyền.
         */
        @JvmStatic
        fun showInstallError(context: Context, e: Throwable) {
            Log.e(TAG, "Install failed", e)
            when (e) {
                is BundleBlockedException -> {
                    showToast(context, context.getString(R.string.store_err_bundle_blocked), 1900L)
                }
                is InvalidApkException -> {
                    showToast(context, context.getString(R.string.store_err_invalid_apk, e.appName), 1900L)
                }
                is InstallPermissionException -> {
                    showToast(context, context.getString(R.string.store_err_need_permission), 1900L)
                    // Starting the settings screen may fail on devices without it. The toast has
                    // already been shown, so the failure is only logged.
                    try {
                        context.startActivity(
                            Intent(
                                "android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                                Uri.parse("package:" + context.packageName)
                            )
                        )
                    } catch (settingsError: Exception) {
                        Log.e(TAG, "Không mở được màn cấp quyền cài đặt", settingsError)
                    }
                }
                is SecurityException -> {
                    showToast(context, context.getString(R.string.store_checksum_mismatch), 1900L)
                }
                else -> {
                    // Falls back to the class name when the exception has no message.
                    val message = e.message ?: e.javaClass.simpleName
                    showToast(context, context.getString(R.string.store_err_generic) + ": " + message, 1900L)
                }
            }
        }
    }
}
