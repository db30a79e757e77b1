/*
 * Hands out access tokens to other apps through content provider queries. The companion maps two
 * paths under one authority to match codes. It also builds a SecurityGuard from a self-certificate
 * item and three package-and-SHA1 signature items. query runs inside
 * securityVerifier.runForProvider and blocks its thread with runBlocking. It initializes the
 * application, then within 2000 ms fetches a session whose scope depends on the matched path and
 * returns it as a one-row cursor. An unmatched path, a timeout or any thrown error yields a cursor
 * with no columns instead.
 */
package de.meldalio.garbelor.androidtv.provider

import account.accessToken
import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.MatrixCursor
import android.net.Uri
import app.login3.ApplicationClientSam
import app.monitoring.context.SystemMonitoringParameter
import app.rx.extensions.awaitFirst
import app.security.SecurityGuard
import de.meldalio.android.context.AppPackages
import de.meldalio.android.security.SelfCertificateSecurityItem
import de.meldalio.android.security.SignatureHashSecurityItem
import de.meldalio.garbelor.androidtv.MainApplication
import de.meldalio.tv.sam3.common.TokenScope
import de.meldalio.util.log.Logger
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import java.util.concurrent.TimeUnit

class SecureContentProvider : ContentProvider() {
    companion object {
        private const val TOKEN_PROVIDER_AUTHORITY = "de.meldalio.garbelor.tv.SecureContentProvider"
        private const val TOKEN_KEY = "auth.access_token"
        private const val JWT_KEY = "auth.jwt"
        private const val EXPIRY_DATE_KEY = "expiresAt"
        /**
         * Match codes returned by uriMatcher.match; any other path gives UriMatcher.NO_MATCH,
         * which query treats as unknown.
         */
        private const val TOKEN = 1
        private const val JWT = 2

        private val uriMatcher: UriMatcher
        // Only callers signed with one of these certificates may read the tokens.
        private val securityVerifier: SecurityGuard
        /**
         * Runs once, when the companion is first used, so every provider instance shares the same
         * guard and matcher.
         */
        init {
            val selfCertItem    = SelfCertificateSecurityItem()
            val magentaSportItem= SignatureHashSecurityItem(AppPackages.MagentaSport.packageName,   "F9:97:9F:61:F9:CF:F1:28:C5:FB:88:EE:F2:78:D5:91:D2:30:B4:CA", "SHA1")
            val tvNowItem       = SignatureHashSecurityItem(AppPackages.TvNow.packageName,          "3F:2D:46:D6:81:C1:A2:B1:45:1B:1D:9A:54:D4:A7:9D:9D:cd:15:D3", "SHA1")
            val garbeLorItem   = SignatureHashSecurityItem(AppPackages.garbeLorPackageName(),     "28:56:68:D8:46:DB:06:57:85:86:18:FD:3B:44:4A:AE:B2:10:EC:13", "SHA1")
            securityVerifier = SecurityGuard(selfCertItem, magentaSportItem, tvNowItem, garbeLorItem)

            val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
            // The path segment is the key string itself, so a URI under this authority with path
            // auth.jwt matches JWT, and the cursor column later carries the same name as the path.
            uriMatcher.addURI(TOKEN_PROVIDER_AUTHORITY,
                              "${TOKEN_KEY}",
                              TOKEN)
            uriMatcher.addURI(TOKEN_PROVIDER_AUTHORITY,
                              "${JWT_KEY}",
                              JWT)
            this.uriMatcher = uriMatcher
        }
    }

    /**
     * Does no setup here; the application is initialized on each query instead.
     */
    override fun onCreate(): Boolean    = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): MatrixCursor {
        // Reads the printer once so the null check and the call see the same value; nothing is
        // logged unless the minimum level is DEBUG or lower.
        val printer = Logger.printer
        if (printer != null && Logger.minLevel <= Logger.Level.DEBUG) {
            printer(TAG, "enter query", null, null, null)
        }
        return securityVerifier.runForProvider(this) {
           // Blocks the calling thread until the fetch finishes, because query must return its
           // cursor synchronously.
           return@runForProvider runBlocking {
              try {
                  // A context that is not MainApplication throws here and ends in the empty cursor
                  // from the catch below.
                  val context = context as MainApplication
                  // Runs before the timeout starts, so its duration does not count against the
                  // 2000 ms.
                  context.initialize()

                  // Bounds the match and fetch to 2000 ms; on expiry the
                  // TimeoutCancellationException reaches the catch below.
                  return@runBlocking withTimeout(2000) {

                     val caller  = uriMatcher.match(uri)
                     if (caller == TOKEN || caller == JWT) {
                         // Scope and column both follow the match code: TOKEN gives NgtvVod and
                         // column auth.access_token, while JWT gives RtlHd and auth.jwt.
                         val scope: TokenScope = if (caller == TOKEN) TokenScope.NgtvVod else TokenScope.RtlHd
                         val column= if (caller == TOKEN) TOKEN_KEY else JWT_KEY

                         // awaitFirst suspends until the stream's first emission and uses only
                         // that value.
                         val tokenWrapper = ApplicationClientSam.fetchScopedSession(scope, SystemMonitoringParameter())
                                 .awaitFirst()
                         // Always one row: token text, then expiry as epoch milliseconds. A null
                         // token becomes "". With only a response time of 1,000 ms, expiry is 1,000 +
                         // 7,200,000 = 7,201,000.
                         val cursor= MatrixCursor(arrayOf(column, EXPIRY_DATE_KEY))
                         // Without an expiry date the token is assumed valid for two hours after fetching.
                         cursor.addRow(listOf<Any>(tokenWrapper.data.accessToken ?: "", tokenWrapper.serviceData.expires?.time ?: tokenWrapper.serviceData.responseTime.time + TimeUnit.HOURS.toMillis(2)))
                         return@withTimeout cursor
                     }
                     // An unmatched path gets a cursor with no columns or rows, the same shape as
                     // a failure, so callers cannot tell the two cases apart.
                     return@withTimeout MatrixCursor(emptyArray())
                  }
              } catch (any: Throwable) {
                  // Catching Throwable also takes in the timeout and the cast error, so every
                  // failure inside the block is returned as an empty cursor rather than thrown to
                  // the caller.
                  return@runBlocking MatrixCursor(emptyArray<String>())
              }
           }
        }
    }

    /**
     * Logs entry under the same printer and DEBUG guard as query, as do insert, delete and update.
     */
    override fun getType(uri: Uri): String? {
        val printer = Logger.printer
        if (printer != null && Logger.minLevel <= Logger.Level.DEBUG) {
            printer(TAG, "enter getType", null, null, null)
        }
        TODO("Not yet implemented")
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val printer = Logger.printer
        if (printer != null && Logger.minLevel <= Logger.Level.DEBUG) {
            printer(TAG, "enter insert", null, null, null)
        }
        TODO("Not yet implemented")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val printer = Logger.printer
        if (printer != null && Logger.minLevel <= Logger.Level.DEBUG) {
            printer(TAG, "enter delete", null, null, null)
        }
        TODO("Not yet implemented")
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        val printer = Logger.printer
        if (printer != null && Logger.minLevel <= Logger.Level.DEBUG) {
            printer(TAG, "enter update", null, null, null)
        }
        TODO("Not yet implemented")
    }
}
