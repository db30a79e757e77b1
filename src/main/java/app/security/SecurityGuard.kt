package app.security

import android.annotation.SuppressLint
import android.app.Service
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Binder
import android.os.Build
import de.meldalio.android.packagemanager.PackageInfoFlag
import de.meldalio.android.security.SelfCertificateSecurityItem
import de.meldalio.android.security.SignatureHashSecurityItem
import de.meldalio.android.security.SignatureSecurityItem
import de.meldalio.util.log.Logger
import packagemanager.getPackageInfoCompat
import security.SecurityItem

/**
 * Checks whether the calling package fulfills the given signature requirements.
 */
class SecurityGuard(private val securityItems: List<SecurityItem>) {
    /**
     * With no items, no check can pass, so every caller that resolves to a package is denied.
     */
    constructor (vararg securityItems: SecurityItem) : this(securityItems.toList())

    private class SignatureInfo(val uid: Int, val signatures: Array<Signature>)

    companion object Checker {
        /**
         * Gets a package's signature information in a version-agnostic manner.
         */
        @SuppressLint("PackageManagerGetSignatures")
        private fun PackageManager.getPackageSignatures(packageName: String): SignatureInfo {
            // From API 28, a single signer's certificate history is checked, so certificates from
            // before a key rotation also match; multiple signers use the current set.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val pkg = getPackageInfoCompat(packageName, PackageInfoFlag.GET_SIGNING_CERTIFICATES)
                SignatureInfo(
                    pkg.applicationInfo!!.uid,
                    when (pkg.signingInfo!!.hasMultipleSigners()) {
                        true -> pkg.signingInfo!!.apkContentsSigners
                        false -> pkg.signingInfo!!.signingCertificateHistory
                    }
                )
            } else {
                @Suppress("DEPRECATION") // GET_SIGNATURES was deprecated, but is still the correct way to get signatures on API levels < 28
                getPackageInfo(packageName, PackageManager.GET_SIGNATURES).let { SignatureInfo(it.applicationInfo!!.uid, it.signatures!!) }
            }
        }

        private fun <T> verifyCaller(
            securityItems: List<SecurityItem>,
            packageManager: PackageManager,
            currentPackageName: String,
            cb: () -> T
        ): T {
            return try {
                // Outside a binder transaction this is the process's own UID, so the guard then
                // checks this app against itself.
                val callingUid = Binder.getCallingUid()
                val callerPackageName = packageManager.getNameForUid(callingUid)

                Logger.d(TAG) { "secure - callerPackageName: $callerPackageName" }
                // An unknown UID skips all checks and ends in the SecurityException below.
                if (callerPackageName != null) {
                    // Get calling app's certificates and compare those against what is desired:
                    val currentPackage = packageManager.getPackageSignatures(currentPackageName)
                    val caller = packageManager.getPackageSignatures(callerPackageName)

                    // This IllegalStateException is rethrown unchanged by the handler below, not
                    // wrapped.
                    check(caller.uid == callingUid) { "Caller's package UID doesn't match caller's actual UID?" }

                    // One matching certificate against any one item is enough; item order only
                    // decides which item gets logged.
                    for (signature in caller.signatures) {
                        for (securityItem in securityItems) {
                            when (securityItem) {
                                // Lazy check: If the calling app has any signature matching the current app's signatures:
                                is SelfCertificateSecurityItem -> {
                                    if (signature in currentPackage.signatures) {
                                        Logger.d(TAG) { "secure - access permitted by ${securityItem::class.simpleName}" }
                                        return cb()
                                    }
                                }

                                // Normal checks are run if the sign certificate matches (and the package name also matches!):
                                is SignatureSecurityItem -> {
                                    // A matching certificate under a different package name is
                                    // rejected.
                                    if (signature == securityItem.signature && callerPackageName == securityItem.packageName) {
                                        Logger.d(TAG) { "secure - access permitted by ${securityItem::class.simpleName}" }
                                        return cb()
                                    }
                                }

                                is SignatureHashSecurityItem -> {
                                    if (securityItem.matchesSignature(signature) && callerPackageName == securityItem.packageName) {
                                        Logger.d(TAG) { "secure - access permitted by ${securityItem::class.simpleName}" }
                                        return cb()
                                    }
                                }
                            }
                        }
                    }

                    // No acceptable security check was hit, print certificates:
                    Logger.i(TAG) { "secure - access denied for $callerPackageName" }
                    // Each certificate is logged, numbered from 1, both as chars and as a
                    // colon-separated SHA-1 hex string.
                    caller.signatures.forEachIndexed { i: Int, signature: Signature ->
                        Logger.i(TAG) { "secure - signature (${i + 1}/${caller.signatures.size}) for $callerPackageName ${signature.toCharsString().let { "(${it.length} bytes) '$it'" }}" }
                        Logger.i(TAG) { "secure - signature (${i + 1}/${caller.signatures.size}) for $callerPackageName (SHA1) ${signature.toByteArray().hexDigest("SHA1").let { "(${it.length} bytes) '$it'" }}" }
                    }
                }

                // If no security check permitted access, throw a SecurityException:
                throw SecurityException("Access to the called function is denied")
            } catch (exc: SecurityException) {
                throw exc
            } catch (exc: IllegalStateException) {
                throw exc
            } catch (exc: Throwable) {
                Logger.w(TAG) { "secure - exception: $exc" }
                // cb runs inside this try, so its own failures, other than SecurityException and
                // IllegalStateException, also arrive here wrapped, with the original as cause.
                throw IllegalArgumentException("There was an unhandled exception while executing a secured code block.", exc)
            }
        }
    }

    /**
     * Marks the given block as secured, checking with the given specification.
     */
    fun <T> Service.runForService(cb: () -> T): T {
        // The service's own package is the reference for SelfCertificateSecurityItem.
        return Checker.verifyCaller(securityItems, packageManager, packageName, cb)
    }

    /**
     * Marks the given block as secured, checking with the given specification.
     */
    fun <T> ContentProvider.runForProvider(cb: () -> T): T {
        // Context is null until the provider is attached, so calls made before that fail.
        return (context ?: throw IllegalArgumentException("Context is not available.")).let { Checker.verifyCaller(securityItems, it.packageManager, it.packageName, cb) }
    }

    /** [runForService] in the form the remote service calls it: the service handed in. */
    @JvmName("runForServiceOf")
    fun <T> runForService(service: Service, cb: () -> T): T = service.runForService(cb)

    /** [runForProvider] in the form the provider calls it: the provider handed in. */
    @JvmName("runForProviderOf")
    fun <T> runForProvider(provider: ContentProvider, cb: () -> T): T = provider.runForProvider(cb)
}
