/*
 * Reads the signing certificates of an installed package from PackageManager, choosing the API by
 * platform level. On Android P and above it reads signingInfo, and below P it falls back to the
 * older signatures field.
 */
package app.netflix

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import de.meldalio.android.packagemanager.PackageInfoFlag
import packagemanager.getPackageInfoCompat

/**
 * Get the signatures for the given [packageName].
 */
fun PackageManager.getSignatures(packageName: String): Array<Signature> {
    return loadSignatures(packageName)
}

@SuppressLint("PackageManagerGetSignatures")
private fun PackageManager.loadSignatures(packageName: String): Array<Signature> {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val signingInfo = getPackageInfoCompat(packageName, PackageInfoFlag.GET_SIGNING_CERTIFICATES).signingInfo!!

        // With several signers, the current APK signers are returned; with one signer, its full
        // rotation history is returned instead.
        if (signingInfo.hasMultipleSigners()) signingInfo.apkContentsSigners!!
        else signingInfo.signingCertificateHistory!!
    } else {
        getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures!!
    }
}
