package com.alnotor.launchpadtv.data.repository

/** A multi-part bundle refused on a device with TV inputs, whose ROM blocks split installs. */
class BundleBlockedException(message: String) : Exception(message)

/** The "install unknown apps" permission is not granted to the app. */
class InstallPermissionException(message: String) : Exception(message)

/** The download is neither a readable APK nor a bundle with a usable one. */
class InvalidApkException(val appName: String) : Exception("Invalid APK: $appName")
