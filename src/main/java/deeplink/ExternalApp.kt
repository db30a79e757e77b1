package deeplink

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import de.meldalio.android.context.AppPackages
import de.meldalio.android.packagemanager.ApplicationInfoFlag
import de.meldalio.android.packagemanager.PackageInfoFlag
import de.meldalio.cmp.CMPVendorList
import de.meldalio.util.log.Logger
import packagemanager.getApplicationInfoCompat
import packagemanager.getPackageInfoCompat

/**
 * Open the given package name in PlayStore / System Software Installer.
 */
fun Context.openAppStore(app: AppPackages): Boolean {
    return openStoreForPackage(packageNameForDevice(app))
}

/**
 * Opens the default Android software installer app of a given package name.
 *
 * The Return value will tell you if the request to open could be handled.
 * This does not indicate the result, if the directive could be processed.
 */
fun Context.openStoreForPackage(packageName: String): Boolean {
    val intent = Intent(Intent.ACTION_VIEW)
    // Amazon devices open the Amazon Appstore through its own scheme
    intent.data = Uri.parse(
        if (isFireTvDevice()) {
            "amzn://apps/android?p=$packageName"
        } else
            "market://details?id=$packageName"
    )
    // Needed because this Context may not be an Activity.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    // True only means some activity accepted the intent, not that the store page loaded.
    return try {
        startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}

/**
 * Checks if a package is installed and enabled on this device.
 * For installed packages that are disabled or deleted return false.
 */
fun Context.isPackageEnabled(packageName: String): Boolean {
    return try {
        val appInfo = packageManager.getApplicationInfoCompat(
            packageName = packageName,
            flags = ApplicationInfoFlag.UNDEFINED
        )
        // A disabled package still resolves here, so the enabled flag separates it from an active
        // install.
        appInfo.enabled
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

/**
 * Checks if a package is installed on the device and minimal version code matches.
 * For packages that are not installed return false.
 *
 * @param minVersionCode if set its compared with the installed one.
 */
fun Context.isPackageAtLeastVersion(
    app: AppPackages,
    minVersionCode: Long? = null,
): Boolean {
    return isPackageAtLeastVersion(packageNameForDevice(app), minVersionCode)
}

fun Context.isPackageAtLeastVersion(
    packageName: String,
    minVersionCode: Long? = null,
): Boolean {
    return try {
        // The result is unused; this call only throws NameNotFoundException for a missing package,
        // which yields false.
        packageManager.getApplicationInfoCompat(
            packageName = packageName,
            flags = ApplicationInfoFlag.UNDEFINED
        )

        // A null minVersionCode skips the version lookup and counts any installed package as
        // matching.
        minVersionCode?.let {
            val pInfo = packageManager.getPackageInfoCompat(
                packageName = packageName,
                flags = PackageInfoFlag.UNDEFINED
            )
            pInfo.versionCode >= minVersionCode
        } ?: true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

/**
 * Launch the application and if its not installed ask the PlayStore to open the package.
 */
fun Context.launchPackage(app: AppPackages): Boolean {
    return launchPackage(packageNameForDevice(app))
}

fun Context.launchPackage(packageName: String): Boolean {
    var started = false

    // Returns before any lookup, so a blank name neither launches nor opens the store.
    if (packageName.isBlank()) {
        val writer = Logger.writer
        if (writer != null && Logger.level <= Logger.Level.DEBUG) {
            writer("ExternalApp", "The packageName is blank. Therefore the action could not be started.", null, null, null)
        }
        return false
    }
    try {
        val packageManager = packageManager
        val app = packageManager.getApplicationInfoCompat(
            packageName = packageName,
            flags = ApplicationInfoFlag.UNDEFINED
        )
        val writer = Logger.writer
        if (writer != null && Logger.level <= Logger.Level.DEBUG) {
            writer("ExternalApp", "Start ${app.name} from $packageName", null, null, null)
        }
        // The leanback intent wins when both exist; with neither, started stays false and no store
        // is opened.
        val appIntent =
            packageManager.getLeanbackLaunchIntentForPackage(packageName)
                ?: packageManager.getLaunchIntentForPackage(packageName)
        if (appIntent != null) {
            appIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                startActivity(appIntent)
                started = true
            } catch (e: ActivityNotFoundException) {
                return false
            }
        }
    } catch (e: PackageManager.NameNotFoundException) {
        // Only a missing package falls back to the store; an installed one without a launch intent
        // returns false.
        started = openStoreForPackage(packageName)
    }
    return started
}

/**
 * Show items found by given search term by the PlayStore.
 */
fun Context.searchMarket(search: String) {
    val intent = Intent(Intent.ACTION_VIEW)
        .setData(Uri.parse("market://search?q=${Uri.encode(search)}"))
        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // Unlike openStoreForPackage, ActivityNotFoundException is not caught here and reaches the
    // caller.
    startActivity(intent)
}

fun Context.openCmp(vendorList: CMPVendorList) {
    val intent = Intent("de.meldalio.garbelor.intent.action.CMP")
    // The vendor list is sent as its ordinal, so reordering CMPVendorList entries changes what the
    // receiver gets.
    intent.putExtra("de.meldalio.garbelor.intent.bundle.VENDORLIST", vendorList.ordinal)
    startActivity(intent)
}

fun Context.openCmpBanner(vendorList: CMPVendorList) {
    val intent = Intent("de.meldalio.garbelor.intent.action.CMP_BANNER")
    intent.putExtra("de.meldalio.garbelor.intent.bundle.VENDORLIST", vendorList.ordinal)
    startActivity(intent)
}

fun Context.openCmpPreferenceCenter(vendorList: CMPVendorList) {
    val intent = Intent("de.meldalio.garbelor.intent.action.CMP_PREFERENCECENTER")
    intent.putExtra("de.meldalio.garbelor.intent.bundle.VENDORLIST", vendorList.ordinal)
    startActivity(intent)
}

/**
 * Opens the data privacy page through the tvcompanion deeplink.
 */
fun Context.openDataPrivacy() {
    // FLAG_INCLUDE_STOPPED_PACKAGES lets the intent also match apps in the stopped state, such as
    // ones never launched since install.
    Intent(Intent.ACTION_VIEW, Uri.parse("tvcompanion://dataprivacy"))
        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        .also { startActivity(it) }
}

fun Context.openVoiceSettings() {
    Intent(Intent.ACTION_VIEW, Uri.parse("mva://voice_settings"))
        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        .also {
            it.putExtra("pathname", "/data_privacy")
        }
        .also { startActivity(it) }
}
