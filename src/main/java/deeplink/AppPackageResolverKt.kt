/*
 * Answers questions about the running device and its installed packages, and wraps a few platform
 * calls whose form depends on the SDK level. Package lookups go through getPackageInfoCompat with
 * PackageInfoFlag.UNDEFINED. The device kind is decided by system feature flags: leanback for TV
 * and a vendor feature for Fire TV. resolvePackageName and packageNameForDevice use those checks
 * to pick a package name from an AppPackages entry. No state is kept between calls, so each
 * function queries the Context afresh.
 */
package deeplink

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.provider.Settings
import androidx.core.content.ContextCompat
import de.meldalio.android.activities.RestartActivity
import de.meldalio.android.context.AppPackages
import de.meldalio.android.packagemanager.PackageInfoFlag
import java.util.Locale
import packagemanager.getPackageInfoCompat

/**
 * Uses the Context's own packageName, so the result describes whichever app hosts this code, with
 * no extra info flags requested.
 */
fun Context.currentPackageInfo(): PackageInfo {
    return packageManager.getPackageInfoCompat(packageName, PackageInfoFlag.UNDEFINED)
}

/** [currentPackageInfo] in its static call form (the hidden menu's PIN reads the version name). */
fun packageInfo(context: Context): PackageInfo = context.currentPackageInfo()

fun Context.deviceName(): String {
    // When the DEVICE_NAME setting is absent, getString yields null and the hardware model from
    // Build.MODEL is returned instead.
    return Settings.Global.getString(contentResolver, Settings.Global.DEVICE_NAME)?:Build.MODEL
}

fun Context.displayLanguageName(lang: String): String? {
    // Names the language in the first locale of the current configuration, e.g. tag "de" in an
    // English UI gives "German"; any exception during the lookup becomes null instead of
    // propagating.
    return runCatching {
        Locale.forLanguageTag(lang).getDisplayLanguage(resources.configuration.locales[0])
    }.getOrNull()
}

fun Context.packageNameForDevice(app: AppPackages) : String
{
    // TV devices (leanback feature) get app.packageName, all others app.defaultPackageName.
    return if (isAndroidTvDevice()) app.packageName else app.defaultPackageName
}

fun Context.versionName(packageName: AppPackages, backupPackage:AppPackages?=null): String? {
    // The primary package is tried first, and only a NameNotFoundException moves on to
    // backupPackage; any Throwable from the backup lookup returns null.
    val pi = try {
        packageManager.getPackageInfoCompat(packageName.packageName, PackageInfoFlag.UNDEFINED)
    } catch (e: PackageManager.NameNotFoundException) {
        if (backupPackage == null) {
            return null
        }
        try {
            packageManager.getPackageInfoCompat(backupPackage.packageName, PackageInfoFlag.UNDEFINED)
        } catch (e: Throwable) {
            return null
        }
    }
    // From Android P the long version code is appended, e.g. versionName "5.2" with code 5020
    // gives "5.2 (5020)"; older releases return the bare versionName, which may be null.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        "${pi.versionName} (${pi.longVersionCode})"
    } else {
        pi.versionName
    }
}

/**
 * The package name of [app] on this device: the Fire TV package where a Fire TV has one, else the
 * one for this kind of device.
 */
fun resolvePackageName(context: Context, app: AppPackages): String =
    app.fireTvPackage.takeIf { it.isNotEmpty() && context.isFireTvDevice() } ?: context.packageNameForDevice(app)

/**
 * True when Build.MANUFACTURER matches ignoring case, or when the Fire TV feature is reported
 * under any manufacturer string.
 */
fun isAmazonDevice(context: Context) = Build.MANUFACTURER.equals("Amazon", ignoreCase = true) || context.isFireTvDevice()

fun Context.isAndroidTvDevice() = packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)

/**
 * The feature string is vendor-defined, so this is false on any device that does not report it.
 */
fun Context.isFireTvDevice() = packageManager.hasSystemFeature("amazon.hardware.fire_tv")

fun Context.hasPermission(permission: String) = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

fun Context.openAppSettings(){
    val intent = Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        addCategory(Intent.CATEGORY_DEFAULT)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The package: URI targets this app's own details page, and NEW_TASK lets the start work
        // from a non-Activity Context.
        data = Uri.parse("package:$packageName")
    }
    startActivity(intent)
}

/**
 *
 * This is equivalent to [Context.registerReceiver] but sets the [Context.RECEIVER_EXPORTED] or
 * [Context.RECEIVER_NOT_EXPORTED] flags on [Build.VERSION_CODES.TIRAMISU] or higher devices
 * according to the [exported] parameter.
 *
 * @see Context.registerReceiver
 * @see Context.RECEIVER_EXPORTED
 * @see Context.RECEIVER_NOT_EXPORTED
 */
fun Context.registerReceiverWithHandler(receiver: BroadcastReceiver,
                                        filter: IntentFilter,
                                        broadcastPermission: String,
                                        scheduler: Handler?,
                                        exported: Boolean = true): Intent? {
    // Only TIRAMISU and later take the flag argument; exported defaults to true, so callers that
    // omit it register an exported receiver there.
    return when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
            registerReceiver(
                receiver,
                filter,
                broadcastPermission,
                scheduler,
                if (exported) Context.RECEIVER_EXPORTED
                else Context.RECEIVER_NOT_EXPORTED
            )
        }
        else -> {
            // Older releases have no flag parameter, so the exported argument has no effect on
            // them.
            @Suppress("UnspecifiedRegisterReceiverFlag")
            registerReceiver(receiver, filter, broadcastPermission, scheduler)
        }
    }
}

/**
 *
 * This is equivalent to [Context.registerReceiverWithHandler] but simplified.
 *
 * @see Context.registerReceiverCompat
 * @see Context.RECEIVER_EXPORTED
 * @see Context.RECEIVER_NOT_EXPORTED
 */
fun Context.registerReceiverCompat(receiver: BroadcastReceiver,
                                        filter: IntentFilter,
                                        exported: Boolean = true): Intent? {
    return when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
            registerReceiver(
                receiver,
                filter,
                if (exported) Context.RECEIVER_EXPORTED
                else Context.RECEIVER_NOT_EXPORTED
            )
        }
        else -> {
            // As in registerReceiverWithHandler, exported is ignored below TIRAMISU.
            @Suppress("UnspecifiedRegisterReceiverFlag")
            registerReceiver(receiver, filter)
        }
    }
}

fun Context.restartApp(intent: Intent?=null){
    // Intent(this, this::class.java) names the runtime class of this Context as the component, so
    // calling it on an Activity restarts that same Activity.
    val restartIntent = intent ?: Intent(this, this::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    RestartActivity.startRestart(this, nextIntent = restartIntent)
}

/** Whether [context] runs on a TV device (one with the leanback feature). */
fun isTvDevice(context: Context) = context.isAndroidTvDevice()
