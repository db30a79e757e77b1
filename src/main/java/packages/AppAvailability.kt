package packages

import android.content.Context
import android.content.pm.PackageManager
import de.meldalio.android.context.AppPackages
import de.meldalio.android.packagemanager.PackageInfoFlag
import packagemanager.getPackageInfoCompat

/** Whether the app is installed in at least the given version (its version code). */
fun Context.isAppAvailable(app: AppPackages, minVersionCode: Long): Boolean = try {
    packageManager.getPackageInfoCompat(app.packageName, PackageInfoFlag.UNDEFINED).longVersionCode >= minVersionCode
} catch (e: PackageManager.NameNotFoundException) {
    false
}
