/*
 * Wraps three PackageManager lookups (application info, package info, activities resolving an
 * intent) so that callers pass one flag type and each call picks the platform overload that
 * matches the running API level. On API 33 (TIRAMISU) and above, the flag's Int value is widened
 * to Long and wrapped in the typed Flags object. Below that, the Int goes straight to the older
 * overload. Exceptions from the platform call, such as an unknown package name, pass through
 * unchanged.
 */
package packagemanager

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Build
import de.meldalio.android.packagemanager.ApplicationInfoFlag
import de.meldalio.android.packagemanager.PackageInfoFlag
import de.meldalio.android.packagemanager.ResolveInfoFlag

internal fun PackageManager.getApplicationInfoCompat(
    packageName: String,
    flags: ApplicationInfoFlag
): ApplicationInfo {

    return when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
            getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(flags.value.toLong()))
        }
        else -> {
            getApplicationInfo(packageName, flags.value)
        }
    }
}

internal fun PackageManager.getPackageInfoCompat(
    packageName: String,
    flags: PackageInfoFlag
): PackageInfo {

    return when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
            getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags.value.toLong()))
        }
        else -> {
            getPackageInfo(packageName, flags.value)
        }
    }
}

internal fun PackageManager.queryIntentActivitiesCompat(
    intent: Intent,
    flags: ResolveInfoFlag
): List<ResolveInfo> {

    return when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
            queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(flags.value.toLong()))
        }
        else -> {
            queryIntentActivities(intent, flags.value)
        }
    }
}
